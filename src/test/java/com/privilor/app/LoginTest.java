/*
 * Login tests: first and repeat login, picking the user type by button, local checks on empty
 * fields, a refusal message from the backend, and an unreachable backend.
 */
package com.privilor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.privilor.app.common.request.http.LoopjHttpRequestor;
import com.privilor.app.module.login.LoginActivity;
import com.privilor.app.module.main.EditUserInformationActivity;
import com.privilor.app.module.main.MainActivity;
import com.privilor.app.module.view.ItemView;
import com.privilor.app.usage.RequestClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTest {

	@Test
	public void studentFirstCompletesProfileThenGoesStraightToList() {
		RequestClient.setRequestor(LoopjHttpRequestor.class);
		EditUserInformationActivity edit = login("20230001", R.id.btn_login_xs);
		assertTrue(edit.getIntent().getBooleanExtra("login", false));
		assertEquals(1, MyApplication.userType);
		assertEquals("20230001", MyApplication.loginName);
		// The back image is hidden when the profile page is opened after a first login.
		assertEquals(View.GONE, edit.findViewById(R.id.img_back).getVisibility());
		waitFor(() -> ((ItemView) edit.findViewById(R.id.item1)).getEtStr().length() > 0);

		click(edit, R.id.btn_save);
		waitFor(edit::isFinishing);
		assertEquals("保存成功", toast());
		assertTrue(next(edit) instanceof MainActivity);

		// A second login of the same account in the same test skips the profile page because of
		// the preference flag.
		assertTrue(login("20230001", R.id.btn_login_xs) instanceof MainActivity);
	}

	@Test
	public void enterpriseSignsInWithItsOwnButtonOnly() {
		LoginActivity wrongButton = typeLogin("qy001", "123456");
		click(wrongButton, R.id.btn_login_xs);
		waitFor(() -> toast() != null);
		// Sending an enterprise account with the student button makes the backend refuse it, and
		// the screen stays open.
		assertEquals("账号不存在", toast());
		assertFalse(wrongButton.isFinishing());

		EditUserInformationActivity edit = login("qy001", R.id.btn_login_qy);
		assertEquals(2, MyApplication.userType);
		waitFor(() -> ((ItemView) edit.findViewById(R.id.item3)).getEtStr().length() > 0);
		assertEquals("远帆制造有限公司", ((ItemView) edit.findViewById(R.id.item3)).getEtStr());
		edit.onBackPressed();
		assertTrue(next(edit) instanceof MainActivity);
	}

	@Test
	public void emptyFieldsAreRefusedBeforeAnyRequest() {
		LoginActivity login = typeLogin("", "123456");
		click(login, R.id.btn_login_xs);
		assertEquals("请输入账号", toast());

		login = typeLogin("20230001", " ");
		click(login, R.id.btn_login_qy);
		assertEquals("请输入密码", toast());
		// No dialog at all shows that the loading dialog never opened, so no request was made; the
		// blank password of one space counts as empty.
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(login.isFinishing());
	}

	@Test
	public void wrongPasswordShowsTheBackendsPrompt() {
		LoginActivity login = typeLogin("20230001", "654321");
		click(login, R.id.btn_login_xs);
		waitFor(() -> toast() != null);
		assertEquals("密码错误", toast());
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void noBackendShowsTheNetworkToast() {
		backend.stop(0);
		LoginActivity login = typeLogin("20230001", "123456");
		click(login, R.id.btn_login_xs);
		waitFor(() -> toast() != null);
		assertEquals("网络不给力", toast());
		assertFalse(login.isFinishing());
	}
}
