/*
 * Profile screen tests. They reach the profile from the survey list and check the student and
 * enterprise titles and values. They edit and save fields, read them back from the backend, and
 * cover a non-JSON answer, saving with no profile loaded, and the formatting of the points
 * history.
 */
package com.privilor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privilor.app.module.adapter.IntegralAdapter;
import com.privilor.app.module.bean.IntegralBenaObj;
import com.privilor.app.module.main.EditUserInformationActivity;
import com.privilor.app.module.main.IntegralActivity;
import com.privilor.app.module.main.MainActivity;
import com.privilor.app.module.main.UserActivity;
import com.privilor.app.module.view.ItemView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ProfileTest extends AppTest {

	private static UserActivity profile(MainActivity main) {
		click(main, R.id.imgBtn_right);
		UserActivity user = next(main);
		// Both the name and the points are filled only after the backend answers, so the helper
		// waits for both before any test reads them.
		waitFor(() -> text(user, R.id.tv_xm).length() > 0 && text(user, R.id.tv_integral).length() > 0);
		return user;
	}

	private static ItemView item(EditUserInformationActivity edit, int id) {
		return edit.findViewById(id);
	}

	private static EditUserInformationActivity edit(UserActivity user) {
		click(user, R.id.btn_edit);
		EditUserInformationActivity edit = next(user);
		waitFor(() -> item(edit, R.id.item3).getEtStr().length() > 0);
		return edit;
	}

	private static void save(EditUserInformationActivity edit) {
		click(edit, R.id.btn_save);
		waitFor(edit::isFinishing);
		assertEquals("保存成功", toast());
	}

	@Test
	public void studentSeesAndEditsProfileButNotNumberAndName() {
		UserActivity user = profile(enter("20230001", R.id.btn_login_xs));
		assertEquals("学号:", text(user, R.id.tv_xh_title));
		assertEquals("20230001", text(user, R.id.tv_xh));
		assertEquals("张三", text(user, R.id.tv_xm));
		// The points value is shown as the backend gives it, one decimal here, unlike the
		// two-decimal history rows.
		assertEquals("12.5", text(user, R.id.tv_integral));

		EditUserInformationActivity edit = edit(user);
		assertEquals("20230001", item(edit, R.id.item1).getEtStr());
		// Number and name fields are disabled for students; for enterprises the first field stays
		// editable.
		assertFalse(item(edit, R.id.item1).getEt().isEnabled());
		assertFalse(item(edit, R.id.item2).getEt().isEnabled());
		assertEquals("星海科技有限公司", item(edit, R.id.item3).getEtStr());
		assertEquals("zhangsan@example.com", item(edit, R.id.item6).getEtStr());
		item(edit, R.id.item4).setEtStr("开发工程师");
		save(edit);

		// Opening the edit page again reloads from the backend, so this checks that the save
		// really reached it.
		assertEquals("开发工程师", item(edit(user), R.id.item4).getEtStr());
	}

	@Test
	public void enterpriseSeesItsTitlesAndItsNewName() {
		MainActivity main = enter("qy001", R.id.btn_login_qy);
		UserActivity user = profile(main);
		assertEquals("企业信息", text(user, R.id.tv_title));
		assertEquals("企业账号:", text(user, R.id.tv_xh_title));
		assertEquals("企业名称:", text(user, R.id.tv_xm_title));
		assertEquals("qy001", text(user, R.id.tv_xh));
		assertEquals("远帆制造有限公司", text(user, R.id.tv_xm));
		assertEquals("20", text(user, R.id.tv_integral));

		EditUserInformationActivity edit = edit(user);
		assertTrue(item(edit, R.id.item1).getEt().isEnabled());
		assertEquals("91330100MA01", item(edit, R.id.item1).getEtStr());
		item(edit, R.id.item3).setEtStr("远帆智能制造有限公司");
		save(edit);

		assertEquals("远帆智能制造有限公司", text(profile(main), R.id.tv_xm));
	}

	@Test
	public void enterpriseProfileTellsOfABodyThatIsNotJson() throws Exception {
		MainActivity main = enter("qy001", R.id.btn_login_qy);
		// Swapped in after login, so only the profile request gets the HTML body.
		answerEverythingWith("<html>502 Bad Gateway</html>");
		click(main, R.id.imgBtn_right);
		UserActivity user = next(main);
		waitFor(() -> "数据异常".equals(toast()));
		settle();
		// The name stays empty after the data-error toast, so nothing was parsed from the bad
		// body.
		assertEquals("", text(user, R.id.tv_xm));
	}

	@Test
	public void studentSaveWithoutALoadedProfileIsRefused() {
		enter("20230001", R.id.btn_login_xs);
		backend.stop(0);
		// Built with no intent and the backend stopped, so the profile load fails with the network
		// toast before save is tried.
		EditUserInformationActivity edit = Robolectric.buildActivity(EditUserInformationActivity.class).setup().get();
		waitFor(() -> "网络不给力".equals(toast()));
		click(edit, R.id.btn_save);
		// Save is refused locally when no profile was loaded, and the page stays open.
		assertEquals("没有查询到该用户数据", toast());
		assertFalse(edit.isFinishing());
	}

	@Test
	public void itemViewShowsTheTextItsLayoutGives() {
		AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.et_str, "请填写").build();
		assertEquals("请填写", new ItemView(RuntimeEnvironment.getApplication(), attrs).getEtStr());
	}

	@Test
	public void pointsHistoryShowsSignedChangesAndRefreshesWhenPulled() throws Exception {
		UserActivity user = profile(enter("20230001", R.id.btn_login_xs));
		click(user, R.id.btn_integral);
		IntegralActivity integral = next(user);
		PullToRefreshListView pull = integral.findViewById(R.id.list_surveys);
		ListView list = pull.getRefreshableView();
		int extras = list.getHeaderViewsCount() + list.getFooterViewsCount();
		// Adapter counts include the list's header and footer views, so two records mean extras +
		// 2.
		waitFor(() -> list.getAdapter().getCount() == extras + 2);
		View newest = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		// Newest record first; the change is signed and has two decimals: before 15.00, after
		// 12.50, shown as -2.50.
		assertEquals("-2.50", text(newest, R.id.tv_bglx));
		assertEquals("15.00", text(newest, R.id.tv_bgqjf));
		assertEquals("12.50", text(newest, R.id.tv_bghjf));
		assertEquals("逾期未答", text(newest, R.id.tv_yyms));
		assertEquals("+5.00", text(list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list), R.id.tv_bglx));

		// Submitting survey 2 from outside the app adds a points record, which appears only after
		// the pull refresh.
		post("dosubwj", "loginName=20230001&wjid=2&pcid=102&sftj=1&resultSelectStr=answer_21|211&resultBlankStr=");
		pull(pull);
		waitFor(() -> list.getAdapter().getCount() == extras + 3);
		assertEquals("+5.00", text(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), R.id.tv_bglx));
	}

	@Test
	public void pointChangesRoundHalfUpOnTheDecimalValue() {
		IntegralBenaObj record = new IntegralBenaObj();
		record.setBglx("加分");
		record.setBgqjf(0);
		record.setBghjf(2.675);
		IntegralAdapter adapter = new IntegralAdapter(List.of(record), RuntimeEnvironment.getApplication());
		View row = adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
		// 2.675 rounded half-up as a decimal gives 2.68, while rounding its binary double value
		// would give 2.67; the change from 0 carries the same value with a plus sign.
		assertEquals("+2.68", text(row, R.id.tv_bglx));
		assertEquals("2.68", text(row, R.id.tv_bghjf));
	}
}
