/*
 * Survey tests: list labels and pull refresh, the no-data state, moving between single, multiple
 * and fill-in questions, sending back to an open required question, restoring a saved draft, and a
 * submitted survey opening read-only. Most tests start from a student's first login through enter
 * and open the first survey in the list, which has three questions.
 */
package com.privilor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privilor.app.module.main.MainActivity;
import com.privilor.app.module.main.SurveysDetailActivity;
import com.privilor.app.usage.CheckUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SurveysTest extends AppTest {

	private static ListView list(MainActivity main) {
		return ((PullToRefreshListView) main.findViewById(R.id.list_surveys)).getRefreshableView();
	}

	/** The row of the list at position, laid out as the list shows it. */
	private static View row(ListView list, int position) {
		// Adds the header count so position 0 is the first survey and not a header row of the
		// pull-to-refresh list.
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	private static int label(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.img_label)).getBackground()).getCreatedFromResId();
	}

	private static boolean loaded(MainActivity main) {
		ListView list = list(main);
		// True once the adapter has any row besides headers and footers.
		return list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
	}

	private static MainActivity studentList() {
		MainActivity main = enter("20230001", R.id.btn_login_xs);
		waitFor(() -> loaded(main));
		return main;
	}

	/** Opens the first survey of the list and waits for its questions. */
	private static SurveysDetailActivity open(MainActivity main) {
		row(list(main), 0).findViewById(R.id.btn_detail).performClick();
		SurveysDetailActivity detail = next(main);
		// The total of three is set only after the questions load, so waiting for it means the
		// detail screen is ready.
		waitFor(() -> text(detail, R.id.tv_total).equals("3"));
		return detail;
	}

	/** The choice at position of the question on screen. */
	private static View choice(SurveysDetailActivity detail, int position, int id) {
		ListView options = detail.findViewById(R.id.lly_daan);
		// Options are rows of their own ListView, so they are built through its adapter like list
		// rows.
		return options.getAdapter().getView(position, null, options).findViewById(id);
	}

	private static EditText blank(SurveysDetailActivity detail) {
		return detail.findViewById(R.id.et_content);
	}

	@Test
	public void listShowsEachSurveyWithItsLabelAndRefreshesWhenPulled() throws Exception {
		MainActivity main = studentList();
		ListView list = list(main);
		View first = row(list, 0);
		assertEquals("毕业生就业情况调查", text(first, R.id.tv_title));
		// The time cell shows a start and end date in year-month-day form, joined by " ~ ".
		assertTrue(text(first, R.id.tv_time).matches("\\d{4}-\\d\\d-\\d\\d ~ \\d{4}-\\d\\d-\\d\\d"));
		assertEquals(R.drawable.new_surveys, label(first));
		assertEquals(View.VISIBLE, first.findViewById(R.id.img_righttop).getVisibility());
		assertFalse(shown(main, R.id.tv_no_data));

		// Saving a draft for survey 1 (sftj=0) from outside the app should change its label to the
		// saved icon after a refresh and hide the top-right mark.
		post("dosubwj", "loginName=20230001&wjid=1&pcid=101&sftj=0&resultSelectStr=answer_11|111&resultBlankStr=");
		PullToRefreshListView pull = main.findViewById(R.id.list_surveys);
		pull(pull);
		assertTrue(pull.isRefreshing());
		waitFor(() -> label(row(list, 0)) == R.drawable.save_surveys);
		waitFor(() -> !pull.isRefreshing());
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.img_righttop).getVisibility());

		// resultinfo is a JSON string holding an empty array, so the list has no surveys and only
		// headers and footers remain.
		answerEverythingWith("{\"success\":true,\"promptinfo\":\"\",\"resultinfo\":\"[]\"}");
		pull(pull);
		waitFor(() -> shown(main, R.id.tv_no_data));
		assertEquals(list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getAdapter().getCount());
	}

	@Test
	public void deadlineLabelsTakeOnlyRealDates() {
		assertTrue(CheckUtil.isDate("2026-10-01"));
		assertFalse(CheckUtil.isDate("2026-13-01"));
		// isDate accepts only a bare year-month-day date that exists: a month of 13 and an added
		// time are both rejected.
		assertFalse(CheckUtil.isDate("2026-10-01 18:00"));
	}

	@Test
	public void noAnswerFromTheBackendShowsTheNoDataText() {
		enter("20230001", R.id.btn_login_xs);
		backend.stop(0);
		// A fresh list screen built after the backend stops shows the no-data text and hides the
		// list.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> shown(main, R.id.tv_no_data));
		assertFalse(shown(main, R.id.list_surveys));
	}

	@Test
	public void answersMoveThroughSingleMultipleAndFillInQuestions() {
		SurveysDetailActivity detail = open(studentList());
		assertEquals("1", text(detail, R.id.tv_sum));
		assertTrue(shown(detail, R.id.tv_show));

		choice(detail, 0, R.id.rd_radio).performClick();
		// A single choice moves to the next question on its own after a delay, which later(2000)
		// runs.
		later(2000);
		assertEquals("2", text(detail, R.id.tv_sum));
		// On the multiple-choice question the next button stays hidden until a box is ticked.
		assertFalse(shown(detail, R.id.btn_next));

		choice(detail, 1, R.id.cb_checkbox).performClick();
		later(2000);
		assertTrue(shown(detail, R.id.btn_next));
		click(detail, R.id.btn_next);
		assertEquals("3", text(detail, R.id.tv_sum));
		assertEquals(View.VISIBLE, blank(detail).getVisibility());
		blank(detail).setText("多开讲座");

		// Going back and forward keeps the typed fill-in text, and earlier choices stay checked.
		click(detail, R.id.img_last);
		click(detail, R.id.img_next);
		assertEquals("多开讲座", blank(detail).getText().toString());
		click(detail, R.id.img_last);
		click(detail, R.id.img_last);
		assertEquals("1", text(detail, R.id.tv_sum));
		// On question 1 the previous arrow is disabled.
		assertFalse(detail.findViewById(R.id.img_last).isEnabled());
		assertTrue(((RadioButton) choice(detail, 0, R.id.rd_radio)).isChecked());
	}

	@Test
	public void submittingWithARequiredQuestionOpenLeadsBackToIt() {
		SurveysDetailActivity detail = open(studentList());
		click(detail, R.id.img_next);
		click(detail, R.id.img_next);
		blank(detail).setText("多开讲座");
		// Pressing next on the last question with a required answer still open brings up the
		// submit dialog.
		click(detail, R.id.img_next);

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btn_submit).performClick();
		assertFalse(dialog.isShowing());
		// The dialog's button leads back to question 1, the open one, and hides the submit button.
		assertEquals("1", text(detail, R.id.tv_sum));
		assertFalse(shown(detail, R.id.btn_submit));
	}

	@Test
	public void aSavedDraftComesBackWhenReopened() {
		MainActivity main = studentList();
		SurveysDetailActivity detail = open(main);
		choice(detail, 2, R.id.rd_radio).performClick();
		later(2000);
		choice(detail, 2, R.id.cb_checkbox).performClick();
		click(detail, R.id.img_next);
		blank(detail).setText("多开讲座,就业指导");
		click(detail, R.id.imgbtn_save);
		// Saving a draft keeps the survey open and shows its own success toast.
		waitFor(() -> "保存成功！".equals(toast()));
		assertFalse(detail.isFinishing());

		SurveysDetailActivity reopened = open(main);
		// The draft is loaded after the questions appear, so the test waits a little before
		// checking restored answers.
		settle();
		assertTrue(((RadioButton) choice(reopened, 2, R.id.rd_radio)).isChecked());
		click(reopened, R.id.img_next);
		assertTrue(((CheckBox) choice(reopened, 2, R.id.cb_checkbox)).isChecked());
		// Only the saved option is restored; the others stay unchecked.
		assertFalse(((CheckBox) choice(reopened, 0, R.id.cb_checkbox)).isChecked());
		click(reopened, R.id.img_next);
		assertEquals("多开讲座,就业指导", blank(reopened).getText().toString());
	}

	@Test
	public void aSubmittedSurveyShowsDoneAndOpensReadOnly() {
		MainActivity main = studentList();
		SurveysDetailActivity detail = open(main);
		choice(detail, 1, R.id.rd_radio).performClick();
		later(2000);
		click(detail, R.id.img_next);
		blank(detail).setText("无");
		click(detail, R.id.img_next);
		assertTrue(shown(detail, R.id.btn_submit));
		// The last text typed replaces the earlier text and is what gets submitted.
		blank(detail).setText("无意见");
		click(detail, R.id.btn_submit);
		waitFor(detail::isFinishing);
		assertEquals("提交成功！", toast());

		MainActivity back = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> loaded(back) && label(row(list(back), 0)) == R.drawable.complete_surveys);
		SurveysDetailActivity done = open(back);
		// The list passes state "1" for a submitted survey, and the detail screen then hides
		// submit and disables every option.
		assertEquals("1", done.getIntent().getStringExtra("state"));
		assertFalse(shown(done, R.id.btn_submit));
		// Options of a submitted survey cannot be changed, but its answers are still shown.
		assertFalse(choice(done, 0, R.id.rd_radio).isEnabled());
		click(done, R.id.img_next);
		click(done, R.id.img_next);
		assertEquals("无意见", blank(done).getText().toString());
	}
}
