/*
 * Checks sign-in and the saved session. Empty fields and a wrong password keep the login screen
 * open with a toast and the button enabled. A good sign-in saves the login and opens the tab host
 * with its four pages, and a later launch skips the login screen. Values written through
 * SharedPrefUtil are not kept as plain text yet read back unchanged, and the store index and
 * permissions are read from the saved login.
 */
package com.prilaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.prilaza.activitys.GroupActivity;
import com.prilaza.activitys.LoginActivity;
import com.prilaza.constant.Constants;
import com.prilaza.utils.SharedPrefUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

public class SignInTest extends AppTest {

	@Test
	public void emptyAccountOrPasswordShowsTipAndSendsNothing() {
		Activity login = launch();
		assertTrue(login instanceof LoginActivity);
		click(button(login, "登录"));
		// The account check comes first; only once an account is typed does the password tip
		// appear.
		assertEquals("请输入您的账号！", ShadowToast.getTextOfLatestToast());
		type(login, R.id.username, "manager");
		click(button(login, "登录"));
		assertEquals("请输入您的密码！", ShadowToast.getTextOfLatestToast());
		assertTrue(button(login, "登录").isEnabled());
	}

	@Test
	public void signInSavesSessionAndOpensTabHostWithFourPages() {
		GroupActivity group = signIn("manager", "123456");
		assertEquals("manager", Constants.getLoginEntity(group).data.userName);
		for (String name : new String[] { "ValidateActivity", "ConsumerCountActivity", "ReviewActivity", "PersonalActivity" }) {
			assertTrue(name, page(group, name) != null);
		}
		// A start within seven days goes straight to the tab host.
		Activity again = launch();
		// The launcher finishes itself and starts the tab host, which next() then returns.
		assertTrue(again.isFinishing());
		assertTrue(next() instanceof GroupActivity);
	}

	@Test
	public void wrongPasswordShowsTipsAndStays() {
		Activity login = launch();
		type(login, R.id.username, "manager");
		type(login, R.id.password, "000000");
		click(button(login, "登录"));
		waitForToast("账号或密码错误");
		assertFalse(login.isFinishing());
		assertTrue(button(login, "登录").isEnabled());

		// A 502 HTML page instead of JSON must give the network error toast and leave the button
		// enabled, as a refused password does.
		Backend.breakNext("v1.0/Business/Member.api", "<html>502 Bad Gateway</html>");
		click(button(login, "登录"));
		waitForToast("网络连接失败，请稍后重试");
		assertTrue(button(login, "登录").isEnabled());
	}

	@Test
	public void tabTapShowsItsPageAndSwipeChecksItsTab() {
		GroupActivity group = signIn("manager", "123456");
		ViewPager pager = (ViewPager) group.findViewById(R.id.vPager);
		// radio3 is the third tab, so the pager shows index 2. Swiping left to index 3 must in
		// turn check radio4.
		click(group.findViewById(R.id.radio3));
		assertEquals(2, pager.getCurrentItem());
		swipeLeft(pager);
		assertEquals(3, pager.getCurrentItem());
		assertTrue(((RadioButton) group.findViewById(R.id.radio4)).isChecked());
	}

	@Test
	public void savedLoginIsEncryptedAndReadBack() {
		Context context = RuntimeEnvironment.getApplication();
		// The raw preferences file huameng_sp must not hold the plain value, but getDataFromLoacl
		// must return it unchanged.
		SharedPrefUtil.saveDataToLoacl(context, "loginTime", "1700000000000");
		String stored = context.getSharedPreferences("huameng_sp", Context.MODE_PRIVATE).getString("loginTime", "");
		assertNotEquals("1700000000000", stored);
		assertEquals("1700000000000", SharedPrefUtil.getDataFromLoacl(context, "loginTime"));
	}

	@Test
	public void storeIndexAndPermissionsComeFromTheSavedLogin() {
		GroupActivity group = signIn("clerk", "654321");
		// No saved storeIndex gives 0, and after saving "1" the same call gives 1. A permission
		// key that the login does not contain counts as not granted.
		assertEquals(0, Constants.getStoreIndex(group));
		SharedPrefUtil.saveDataToLoacl(group, "storeIndex", "1");
		assertEquals(1, Constants.getStoreIndex(group));
		assertTrue(Constants.getPermission(group, "seeComment"));
		assertFalse(Constants.getPermission(group, "replyComment"));
		assertFalse(Constants.getPermission(group, "noSuchKey"));
	}
}
