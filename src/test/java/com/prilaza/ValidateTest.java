/*
 * Covers the code-verification tab: keying a twelve-digit code on the keypad, checking it,
 * redeeming it on the consumer screen, the toasts for bad codes and failed calls, and switching
 * store. Digits are entered by clicking views tagged with the digit's character. validateCode
 * clears, keys and verifies in that order, so each call starts from an empty field.
 */
package com.prilaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import com.prilaza.activitys.ConsumerActivity;
import com.prilaza.activitys.GroupActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

public class ValidateTest extends AppTest {

	private static void keyIn(Activity validate, String digits) {
		for (char c : digits.toCharArray()) {
			// Each key is found by a tag equal to its digit, so a view tagged for every digit
			// typed must exist in the decor view.
			click(validate.getWindow().getDecorView().findViewWithTag("" + c));
		}
	}

	private static Activity validateCode(Activity validate, String digits) {
		// Clearing first keeps digits from an earlier call from being added to the new code.
		click(button(validate, "清除"));
		keyIn(validate, digits);
		click(button(validate, "验证"));
		return validate;
	}

	@Test
	public void validCodeOpensConsumerScreenAndRedeemingIt() {
		Activity validate = page(signIn("manager", "123456"), "ValidateActivity");
		click(button(validate, "验证"));
		assertEquals("请输入左邻右里券", ShadowToast.getTextOfLatestToast());
		keyIn(validate, "1000");
		click(button(validate, "验证"));
		// Four digits fail the twelve-digit check. Nine more make thirteen key presses, yet the
		// field shows only the first twelve, grouped in fours.
		assertEquals("请输入12位左邻右里劵", ShadowToast.getTextOfLatestToast());
		keyIn(validate, "000000049");
		assertEquals("1000 0000 0004", text(validate, R.id.validate_code));

		click(button(validate, "验证"));
		// The next activity is taken with next() only after the verify call has started it.
		waitFor(() -> shadowOf(validate.getApplication()).peekNextStartedActivity() != null);
		Activity consumer = next();
		assertEquals("1000 0000 0004", text(consumer, R.id.tvCode));
		assertEquals("双人火锅套餐", text(consumer, R.id.name));
		assertEquals("项目价格：128.00", text(consumer, R.id.price));
		assertEquals("上线日期：2026-11-01", text(consumer, R.id.time));

		// Redeeming uses the v1.1 path. Failing it once must leave sure_btn enabled so a second
		// click can succeed, after which both buttons are hidden.
		Backend.breakNext("v1.1/Business/Verify.api", "<html>502 Bad Gateway</html>");
		click(consumer.findViewById(R.id.sure_btn));
		waitForToast("网络连接失败，请稍后重试");
		assertTrue(consumer.findViewById(R.id.sure_btn).isEnabled());
		click(consumer.findViewById(R.id.sure_btn));
		waitFor(() -> text(consumer, R.id.tvStatus).equals("消费成功"));
		assertEquals(View.INVISIBLE, consumer.findViewById(R.id.sure_btn).getVisibility());
		assertEquals(View.INVISIBLE, consumer.findViewById(R.id.cancel_btn).getVisibility());

		// Verifying the same, now used code again must give a toast that begins with the
		// already-used text.
		click(button(validate, "验证"));
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("该券已于"));
	}

	@Test
	public void cancelGoesBackToValidateScreen() {
		Activity validate = validateCode(page(signIn("manager", "123456"), "ValidateActivity"), "100000000005");
		waitFor(() -> shadowOf(validate.getApplication()).peekNextStartedActivity() != null);
		Activity consumer = next();
		click(consumer.findViewById(R.id.cancel_btn));
		assertTrue(consumer.isFinishing());
	}

	@Test
	public void unknownUsedOrOtherStoresCodeShowsTips() {
		Activity validate = page(signIn("manager", "123456"), "ValidateActivity");
		// The codes cover an unknown code, an already used code and another store's code, each
		// with its own toast. A failed v1.0 call must leave the button enabled and start no
		// activity.
		validateCode(validate, "999999999999");
		waitForToast("券码不存在");
		validateCode(validate, "100000000001");
		waitForToast("该券已于2026-12-01 10:20:00使用");
		validateCode(validate, "200000000001");
		waitForToast("该券不属于本门店");
		Backend.breakNext("v1.0/Business/Verify.api", "<html>502 Bad Gateway</html>");
		validateCode(validate, "100000000004");
		waitForToast("网络连接失败，请稍后重试");
		assertTrue(button(validate, "验证").isEnabled());
		assertEquals(null, shadowOf(validate.getApplication()).peekNextStartedActivity());
	}

	@Test
	public void choosingAnotherStoreChangesHeaderAndRequests() {
		GroupActivity group = signIn("manager", "123456");
		Activity validate = page(group, "ValidateActivity");
		assertEquals("幸福里店", text(validate, R.id.store_name));
		click(validate.findViewById(R.id.cur_shop));
		Activity choose = next();
		ListView list = (ListView) choose.findViewById(R.id.listview);
		assertEquals(2, list.getCount());
		View current = list.getAdapter().getView(0, null, list).findViewById(R.id.name);
		// The current store's row is marked with the bg colour, and picking row 1 finishes the
		// chooser.
		assertEquals(choose.getResources().getColor(R.color.bg), ((ColorDrawable) current.getBackground()).getColor());
		shadowOf(list).performItemClick(1);
		assertTrue(choose.isFinishing());

		// Resuming the tab host lets the validate page show the new store. The code refused for
		// the first store then opens the consumer screen with that store's product.
		resume(group);
		assertEquals("金桥店", text(validate, R.id.store_name));
		validateCode(validate, "200000000001");
		waitFor(() -> shadowOf(validate.getApplication()).peekNextStartedActivity() != null);
		assertEquals(ConsumerActivity.class.getName(), shadowOf(validate.getApplication()).peekNextStartedActivity().getComponent().getClassName());
		assertEquals("精致洗车", text(next(), R.id.name));
	}
}
