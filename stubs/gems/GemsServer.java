/*
 * Backend stand-in: NOT the real backend. A small working replacement of the app's HTTP backend
 * (HttpAddressStatic: ADDRESS_PREFIX + "/app!NAME.action"), which can't be had here.
 * It keeps its state in memory, fresh at each start, and answers the app's form posts with
 * {"success":..., "promptinfo":"...", "resultinfo":"<JSON text>"} computed from that state.
 *
 * Run with the JDK alone:  java stubs/gems/GemsServer.java [port]   (port 18080 when none is given)
 * It serves http://127.0.0.1:PORT/gems/app!NAME.action on loopback. Tests start it with GemsServer.start(port).
 * Accounts: student 20230001 / 123456 (userType 1), enterprise qy001 / 123456 (userType 2).
 */
package gems;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GemsServer {

    private static final Pattern ACTION = Pattern.compile("/gems/app!(\\w+)\\.action");
    private static final BigDecimal SUBMIT_POINTS = new BigDecimal("5");

    /** One login: its profile in the JSON shape the app reads, its points and what it answered. */
    static class Account {
        String password;
        int userType;
        Map<String, Object> profile;
        BigDecimal points;
        List<Map<String, Object>> history = new ArrayList<>();
        Set<String> submitted = new HashSet<>();
        Map<String, Map<String, List<String>>> answers = new HashMap<>();
    }

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    /** Surveys by userType. */
    private final Map<Integer, List<Map<String, Object>>> surveys = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("GemsServer: http://127.0.0.1:" + port + "/gems/app!NAME.action");
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        GemsServer gems = new GemsServer();
        server.createContext("/gems", gems::handle);
        server.start();
        return server;
    }

    GemsServer() {
        LocalDate today = LocalDate.now();
        Account student = account("20230001", 1, "12.5");
        Map<String, Object> txsjbxx = map("id", "501", "xh", "20230001", "xm", "张三");
        student.profile = map("qydwmc", "星海科技有限公司", "jygw", "软件测试", "lxdh", "13800000001",
                "yxdz", "zhangsan@example.com", "txsjbxx", txsjbxx);
        record(student, "2026-09-01 10:00", "加分", "完成问卷", "10", "15");
        record(student, "2026-10-08 09:30", "减分", "逾期未答", "15", "12.5");

        Account enterprise = account("qy001", 2, "20");
        enterprise.profile = map("zzjgdm", "91330100MA01", "qylxr", "李四", "qymc", "远帆制造有限公司",
                "qydz", "工业园区8号", "gdlxdh", "0571-88000001", "sjlxdh", "13900000002");
        record(enterprise, "2026-09-15 14:00", "加分", "完成问卷", "0", "25");
        record(enterprise, "2026-10-20 16:45", "减分", "逾期未答", "25", "20");

        surveys.put(1, List.of(
                survey("1", "101", "毕业生就业情况调查", today.minusDays(10), today.plusDays(30),
                        category("1", "基本情况",
                                question("11", "你目前的就业状态", "1", "1", "已就业", "升学", "待业"),
                                question("12", "你获取就业信息的渠道", "2", "0", "学校招聘会", "招聘网站", "亲友推荐")),
                        category("2", "意见建议",
                                question("13", "对学校就业指导工作的建议", "3", "1"))),
                survey("2", "102", "实习满意度调查", today.minusDays(60), today.minusDays(30),
                        category("3", "满意度", question("21", "你对实习单位是否满意", "1", "0", "满意", "一般", "不满意")))));
        surveys.put(2, List.of(
                survey("3", "103", "用人单位满意度调查", today.minusDays(5), today.plusDays(20),
                        category("4", "毕业生表现",
                                question("31", "毕业生的专业能力", "1", "1", "优秀", "良好", "一般"),
                                question("32", "毕业生较突出的素质", "2", "0", "责任心", "团队协作", "学习能力")),
                        category("5", "意见建议",
                                question("33", "对人才培养的建议", "3", "1"))),
                survey("4", "104", "校企合作意向调查", today.minusDays(40), today.minusDays(10),
                        category("6", "合作意向", question("41", "是否愿意接收实习生", "1", "0", "愿意", "暂不")))));
    }

    private Account account(String loginName, int userType, String points) {
        Account account = new Account();
        account.password = "123456";
        account.userType = userType;
        account.points = new BigDecimal(points);
        accounts.put(loginName, account);
        return account;
    }

    private static void record(Account account, String bgsj, String bglx, String yyms, String bgqjf, String bghjf) {
        account.history.add(0, map("bgsj", bgsj, "bglx", bglx, "yyms", yyms,
                "bgqjf", new BigDecimal(bgqjf), "bghjf", new BigDecimal(bghjf)));
    }

    @SafeVarargs
    private static Map<String, Object> survey(String faid, String pcid, String famc, LocalDate kssj, LocalDate jssj,
            Map<String, Object>... categories) {
        return map("faid", faid, "pcid", pcid, "famc", famc, "kssj", kssj.toString(), "jssj", jssj.toString(),
                "twjfafl", List.of(categories));
    }

    @SafeVarargs
    private static Map<String, Object> category(String id, String flmc, Map<String, Object>... questions) {
        return map("id", id, "flmc", flmc, "flwt", List.of(questions));
    }

    /** Options get the ids QID1, QID2, ...; a fill-in question (wtlx 3) has none. */
    private static Map<String, Object> question(String id, String wtmc, String wtlx, String sfbt, String... options) {
        List<Map<String, Object>> hdxlist = new ArrayList<>();
        for (int i = 0; i < options.length; i++) {
            hdxlist.add(map("id", id + (i + 1), "damc", options[i]));
        }
        return map("id", id, "wtmc", wtmc, "wtlx", wtlx, "sfbt", sfbt, "hdxlist", hdxlist);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        Matcher matcher = ACTION.matcher(exchange.getRequestURI().getPath());
        String body;
        int status = 200;
        if (!matcher.matches()) {
            status = 404;
            body = reply(false, "未知的请求", "");
        } else {
            body = answer(matcher.group(1), params);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private String answer(String action, Map<String, String> p) {
        String loginName = p.getOrDefault("loginName", "");
        switch (action) {
        case "dologin":
            return login(loginName, p.getOrDefault("password", ""), p.getOrDefault("userType", ""));
        case "getpcfa":
            return surveyList(loginName);
        case "getwj2":
            return surveyTree(p.get("wjid"), p.get("pcid"));
        case "getwjda":
            return keptAnswers(loginName, p.get("wjid"), p.get("pcid"));
        case "dosubwj":
            return submit(loginName, p);
        case "getxswsxx":
            return profile(loginName, 1);
        case "getqywsxx":
            return profile(loginName, 2);
        case "doxswsxx":
            return saveStudent(p);
        case "doqywsxx":
            return saveProfile(accountOf(p.getOrDefault("qyyhzh", ""), 2), p,
                    "zzjgdm", "qylxr", "qymc", "qydz", "gdlxdh", "sjlxdh");
        case "getwdjf":
            return points(loginName, 1);
        case "getqywdjf":
            return points(loginName, 2);
        case "getxsjfmx":
            return history(loginName, 1);
        case "getQyjfmx":
            return history(loginName, 2);
        default:
            return reply(false, "未知的请求: " + action, "");
        }
    }

    private String login(String loginName, String password, String userType) {
        Account account = accounts.get(loginName);
        if (account == null || !String.valueOf(account.userType).equals(userType)) {
            return reply(false, "账号不存在", "");
        }
        if (!account.password.equals(password)) {
            return reply(false, "密码错误", "");
        }
        return reply(true, "", "");
    }

    private String surveyList(String loginName) {
        Account account = accounts.get(loginName);
        if (account == null) {
            return unknownAccount();
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> s : surveys.get(account.userType)) {
            list.add(map("faid", s.get("faid"), "famc", s.get("famc"), "kssj", s.get("kssj"), "jssj", s.get("jssj"),
                    "pcid", s.get("pcid"), "txzt",
                    account.submitted.contains(key(s)) ? "1" : account.answers.containsKey(key(s)) ? "0" : "2"));
        }
        return reply(true, "", json(list));
    }

    private String surveyTree(String wjid, String pcid) {
        Map<String, Object> s = findSurvey(wjid, pcid);
        if (s == null) {
            return reply(false, "问卷不存在", "");
        }
        return reply(true, "", json(map("pcid", pcid, "wjid", wjid, "famc", s.get("famc"), "twjfafl", s.get("twjfafl"))));
    }

    private String keptAnswers(String loginName, String wjid, String pcid) {
        Account account = accounts.get(loginName);
        Map<String, Object> s = findSurvey(wjid, pcid);
        if (account == null || s == null) {
            return account == null ? unknownAccount() : reply(false, "问卷不存在", "");
        }
        List<Map<String, Object>> flwt = new ArrayList<>();
        Map<String, List<String>> kept = account.answers.getOrDefault(key(s), Map.of());
        for (Map.Entry<String, List<String>> e : kept.entrySet()) {
            List<Map<String, Object>> ids = new ArrayList<>();
            for (String id : e.getValue()) {
                ids.add(map("id", id));
            }
            flwt.add(map("id", e.getKey(), "wtlx", questionType(s, e.getKey()), "hdxlist", ids));
        }
        return reply(true, "", json(map("pcid", pcid, "wjid", wjid, "flwt", flwt)));
    }

    /** Reads "answer_QID|OPTID,..." and "tk_QID|TEXT,..." and keeps them as this user's answers. */
    private String submit(String loginName, Map<String, String> p) {
        Account account = accounts.get(loginName);
        Map<String, Object> s = findSurvey(p.get("wjid"), p.get("pcid"));
        if (account == null || s == null) {
            return account == null ? unknownAccount() : reply(false, "问卷不存在", "");
        }
        Map<String, List<String>> kept = new LinkedHashMap<>();
        readAnswers(p.get("resultSelectStr"), "answer_", kept);
        readAnswers(p.get("resultBlankStr"), "tk_", kept);
        account.answers.put(key(s), kept);
        if (!"1".equals(p.get("sftj"))) {
            return reply(true, "保存成功", "");
        }
        if (account.submitted.add(key(s))) {
            BigDecimal before = account.points;
            account.points = before.add(SUBMIT_POINTS);
            record(account, LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")), "加分",
                    "提交问卷:" + s.get("famc"), before.toPlainString(), account.points.toPlainString());
        }
        return reply(true, "提交成功", "");
    }

    private static void readAnswers(String text, String prefix, Map<String, List<String>> kept) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String item : text.split(",(?=" + prefix + ")")) {
            int bar = item.indexOf('|');
            if (item.startsWith(prefix) && bar > 0) {
                kept.computeIfAbsent(item.substring(prefix.length(), bar), k -> new ArrayList<>()).add(item.substring(bar + 1));
            }
        }
    }

    private String profile(String loginName, int userType) {
        Account account = accountOf(loginName, userType);
        return account == null ? unknownAccount() : reply(true, "", json(account.profile));
    }

    @SuppressWarnings("unchecked")
    private String saveStudent(Map<String, String> p) {
        String id = p.getOrDefault("txsjbxxid", "");
        for (Account account : accounts.values()) {
            if (account.userType == 1 && id.equals(((Map<String, Object>) account.profile.get("txsjbxx")).get("id"))) {
                return saveProfile(account, p, "qydwmc", "jygw", "lxdh", "yxdz", "txsjbxx.xh", "txsjbxx.xm");
            }
        }
        return unknownAccount();
    }

    /** Stores the named fields; "a.b" names a field of the nested object a. */
    @SuppressWarnings("unchecked")
    private String saveProfile(Account account, Map<String, String> p, String... fields) {
        if (account == null) {
            return unknownAccount();
        }
        for (String field : fields) {
            int dot = field.indexOf('.');
            Map<String, Object> target = dot < 0 ? account.profile : (Map<String, Object>) account.profile.get(field.substring(0, dot));
            String name = field.substring(dot + 1);
            target.put(name, p.getOrDefault(name, ""));
        }
        return reply(true, "保存成功", "");
    }

    private String points(String loginName, int userType) {
        Account account = accountOf(loginName, userType);
        return account == null ? unknownAccount() : reply(true, "", json(map("wdjf", account.points.toPlainString())));
    }

    private String history(String loginName, int userType) {
        Account account = accountOf(loginName, userType);
        return account == null ? unknownAccount() : reply(true, "", json(account.history));
    }

    /** The account of that login and userType, or null. */
    private Account accountOf(String loginName, int userType) {
        Account account = accounts.get(loginName);
        return account != null && account.userType == userType ? account : null;
    }

    private Map<String, Object> findSurvey(String wjid, String pcid) {
        for (List<Map<String, Object>> list : surveys.values()) {
            for (Map<String, Object> s : list) {
                if (s.get("faid").equals(wjid) && s.get("pcid").equals(pcid)) {
                    return s;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static String questionType(Map<String, Object> survey, String qid) {
        for (Map<String, Object> c : (List<Map<String, Object>>) survey.get("twjfafl")) {
            for (Map<String, Object> q : (List<Map<String, Object>>) c.get("flwt")) {
                if (q.get("id").equals(qid)) {
                    return (String) q.get("wtlx");
                }
            }
        }
        return "";
    }

    private static String key(Map<String, Object> survey) {
        return survey.get("faid") + "|" + survey.get("pcid");
    }

    private static String unknownAccount() {
        return reply(false, "账号不存在", "");
    }

    private static String reply(boolean success, String promptinfo, String resultinfo) {
        return json(map("success", success, "promptinfo", promptinfo, "resultinfo", resultinfo));
    }

    // ---- JSON ----

    static String json(Object value) {
        StringBuilder out = new StringBuilder();
        write(value, out);
        return out.toString();
    }

    private static void write(Object value, StringBuilder out) {
        if (value == null) {
            out.append("null");
        } else if (value instanceof Boolean || value instanceof Number) {
            out.append(value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString());
        } else if (value instanceof Map) {
            out.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.append(sep);
                write(e.getKey().toString(), out);
                out.append(':');
                write(e.getValue(), out);
                sep = ",";
            }
            out.append('}');
        } else if (value instanceof List) {
            out.append('[');
            String sep = "";
            for (Object item : (List<?>) value) {
                out.append(sep);
                write(item, out);
                sep = ",";
            }
            out.append(']');
        } else {
            out.append('"');
            for (char c : value.toString().toCharArray()) {
                if (c == '"' || c == '\\') {
                    out.append('\\').append(c);
                } else if (c < 0x20) {
                    out.append(String.format("\\u%04x", (int) c));
                } else {
                    out.append(c);
                }
            }
            out.append('"');
        }
    }
}
