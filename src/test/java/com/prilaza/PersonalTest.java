/*
 * Exercises the personal tab: account and version display, the projects list with its two filter
 * choices, the orders list with its accept, refuse and send-out actions, and order detail. It also
 * covers refusals for missing permissions, the update download and sign-out. Helpers sign in, take
 * the PersonalActivity page from the group, and reach dialogs through the latest one Robolectric
 * recorded.
 */
package com.prilaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prilaza.activitys.GroupActivity;
import com.prilaza.activitys.LoginActivity;
import com.prilaza.utils.AppUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.Backend;

public class PersonalTest extends AppTest {

	private static Activity me(String user, String pass) {
		return page(signIn(user, pass), "PersonalActivity");
	}

	private static View dialogButton(String text) {
		// button throws unless a shown view in that dialog has exactly this text.
		return button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
	}

	private static Activity orders() {
		Activity me = me("manager", "123456");
		click(me.findViewById(R.id.myorder));
		Activity orders = next();
		// Waiting past the header guarantees that at least one order row exists.
		waitFor(() -> rows(orders) > 1);
		return orders;
	}

	/** Taps a button of an order row, once the list shows that order in the given state. */
	private static void onOrder(Activity orders, int position, String state, int buttonId) {
		// Each action reloads the list asynchronously, so the row has to reach the expected state
		// before its button is tapped.
		waitFor(() -> rows(orders) > position && text(row(orders, position), R.id.order_status).equals(state));
		click(row(orders, position).findViewById(buttonId));
	}

	@Test
	public void meShowsAccountVersionAndWaitingOrders() {
		Activity me = me("manager", "123456");
		assertEquals("门店账号：manager", text(me, R.id.username));
		// The version name comes from the package info.
		assertEquals("1.0", text(me, R.id.soft_versionNumber));
		// The waiting-order badge appears only after its request returns.
		waitFor(() -> me.findViewById(R.id.order_count).getVisibility() == View.VISIBLE);
		assertEquals("2", text(me, R.id.order_count));
	}

	@Test
	public void projectsReloadForStatusAndStoreChoices() {
		Activity me = me("manager", "123456");
		click(me.findViewById(R.id.myproject));
		Activity projects = next();
		waitFor(() -> rows(projects) > 1);
		View first = row(projects, 1);
		assertEquals("双人火锅套餐", text(first, R.id.name));
		assertEquals("上线日期：2026-11-01", text(first, R.id.time));
		assertEquals("有效期至：2027-03-31", text(first, R.id.validity_time));
		assertEquals("已上线", text(first, R.id.textview));
		// Row 6 is the footer, and the next page brings the list to seven projects.
		click(row(projects, 6));
		waitFor(() -> rows(projects) == 1 + 7);

		// The first radio opens a popup of choices; picking entry 1 must leave a single project
		// labelled as pending.
		click(projects.findViewById(R.id.radio1));
		// The popup's list is found through the latest popup window, and later picks reuse this
		// reference.
		ListView choices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.spinner_list);
		shadowOf(choices).performItemClick(1);
		waitFor(() -> rows(projects) == 2 && text(row(projects, 1), R.id.textview).equals("待上线"));
		assertEquals("美甲护理", text(row(projects, 1), R.id.name));

		click(projects.findViewById(R.id.radio2));
		shadowOf(choices).performItemClick(1);
		// With the second radio's entry 1 on top of that filter, only the header remains.
		waitFor(() -> rows(projects) == 1);
		click(projects.findViewById(R.id.radio1));
		shadowOf(choices).performItemClick(0);
		// Setting the first radio back to entry 0 gives two projects under the second filter.
		waitFor(() -> rows(projects) == 3 && text(row(projects, 1), R.id.name).equals("精致洗车"));

		// The next request to the v1.1 product path is given an HTML page, so picking again must
		// show the network-failure toast.
		Backend.breakNext("v1.1/Business/Product.api", "<html>502 Bad Gateway</html>");
		shadowOf(choices).performItemClick(1);
		waitForToast("网络连接失败，请稍后重试");
	}

	@Test
	public void ordersWithItemsTotalsAndFilters() {
		Activity orders = orders();
		View first = row(orders, 1);
		assertEquals("幸福里店", text(first, R.id.store_name));
		assertEquals("等待接单", text(first, R.id.order_status));
		assertEquals("总价：150.80", text(first, R.id.order_sum_money));
		// The row's nested list has one line per item in the order.
		assertEquals(2, ((ListView) first.findViewById(R.id.order_listview)).getCount());
		// An order waiting for acceptance shows the accept button but not send-out.
		assertEquals(View.VISIBLE, first.findViewById(R.id.btn_order_yes).getVisibility());
		assertEquals(View.GONE, first.findViewById(R.id.btn_sendout).getVisibility());

		click(orders.findViewById(R.id.myorder_rb_Confirm));
		// Each filter tab reloads the list: confirmed shows two orders and send-out shows one,
		// matched with its trailing space.
		waitFor(() -> rows(orders) == 1 + 2);
		click(orders.findViewById(R.id.myorder_rb_Sendout));
		waitFor(() -> rows(orders) == 1 + 1 && text(row(orders, 1), R.id.order_status).equals("等待配送 "));

		// The next ship-order request is given an HTML page, so switching back to confirmed must
		// show the failure toast.
		Backend.breakNext("Api/BusinessApp/productMerchantShipOrder", "<html>502 Bad Gateway</html>");
		click(orders.findViewById(R.id.myorder_rb_Confirm));
		waitForToast("网络连接失败，请稍后重试");
	}

	@Test
	public void acceptingRefusingAndSendingOutChangeOrders() {
		Activity orders = orders();
		// Header, five orders and footer; the footer then loads a second full page, so the footer
		// stays.
		waitFor(() -> rows(orders) == 1 + 5 + 1);
		click(row(orders, 6));
		waitFor(() -> rows(orders) == 1 + 10 + 1);
		// Accept, confirm with 是, then send out the same order and confirm; its status becomes
		// delivering.
		onOrder(orders, 1, "等待接单", R.id.btn_order_yes);
		click(dialogButton("是"));
		onOrder(orders, 1, "等待配送 ", R.id.btn_sendout);
		click(dialogButton("是"));
		waitFor(() -> rows(orders) > 1 && text(row(orders, 1), R.id.order_status).equals("配送中 "));

		// Refusing the second order opens a dialog listing refusal reasons.
		onOrder(orders, 2, "等待接单", R.id.btn_order_no);
		Dialog reasons = ShadowDialog.getLatestDialog();
		click(dialogButton("拒绝"));
		// Refusing without a chosen reason only shows a toast and keeps the dialog open.
		assertEquals("请选择要拒单的原因", ShadowToast.getTextOfLatestToast());
		assertTrue(reasons.isShowing());
		ListView list = (ListView) reasons.findViewById(R.id.dialog_lv);
		// Taps the row view of the second reason before refusing again.
		click(list.getAdapter().getView(1, null, list));
		click(dialogButton("拒绝"));
		assertEquals("暂时不能提供配送服务", ShadowToast.getTextOfLatestToast());
		// The toast repeats the chosen reason, and the order then reads merchant-cancelled.
		waitFor(() -> rows(orders) > 2 && text(row(orders, 2), R.id.order_status).equals("商家取消 "));
	}

	@Test
	public void orderDetailAndItsButtons() {
		Activity detail = open(orders(), 1);
		waitFor(() -> text(detail, R.id.status).equals("等待接单"));
		assertEquals("幸福里小区3栋201", text(detail, R.id.address));
		assertEquals("张先生 13800000001", text(detail, R.id.name));
		assertEquals("￥5", text(detail, R.id.freight_money));
		assertEquals("￥150.8", text(detail, R.id.total_money));
		assertEquals("订单编号：DD20261210001", text(detail, R.id.order_no));
		assertEquals("付款时间：2026-12-10 09:30:00", text(detail, R.id.pay_time));
		// The send-out time stays blank until the order ships.
		assertEquals("发货时间：", text(detail, R.id.send_out_time));
		assertEquals(2, ((ListView) detail.findViewById(R.id.listview)).getCount());
		// The send-out button stays hidden until the order is accepted.
		assertEquals(View.GONE, detail.findViewById(R.id.btn_sent_out).getVisibility());

		click(detail.findViewById(R.id.btn_yes));
		click(dialogButton("是"));
		waitFor(() -> text(detail, R.id.status).equals("等待配送 "));
		click(detail.findViewById(R.id.btn_sent_out));
		click(dialogButton("是"));
		waitFor(() -> text(detail, R.id.status).equals("配送中 "));
		// Once shipped, the send-out time is filled with a full date and time.
		assertTrue(text(detail, R.id.send_out_time).matches("发货时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void refusalsWithoutPermissions() {
		Activity me = me("clerk", "654321");
		click(me.findViewById(R.id.myproject));
		// Calling button on its own asserts that the refusal dialog shows this exact message.
		dialogButton("非常抱歉，您没有查看我的项目权限，请联系相关工作人员");
		click(me.findViewById(R.id.myorder));
		Activity orders = next();
		// This account may view orders but not act on them.
		onOrder(orders, 1, "等待接单", R.id.btn_order_yes);
		dialogButton("非常抱歉，您没有操作我的订单权限，请联系相关工作人员");
	}

	@Test
	public void withoutSeeOrderOrdersAreRefused() {
		Activity cashier = me("cashier", "111111");
		click(cashier.findViewById(R.id.myorder));
		dialogButton("非常抱歉，您没有查看我的订单权限，请联系相关工作人员");
	}

	@Test
	public void updateDownloadsAndDeletesUnsignedFile() {
		// The download into pathAPK needs mounted external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity me = me("manager", "123456");
		click(me.findViewById(R.id.version));
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		dialogButton("更新后的版本为: 1.1\n更新的内容为：\n修复已知问题，提升稳定性");
		click(dialogButton("确定"));
		Dialog download = ShadowDialog.getLatestDialog();
		ProgressBar progress = (ProgressBar) download.findViewById(R.id.update_progress);
		// The download dialog closes itself when the download ends.
		waitFor(() -> !download.isShowing());
		assertTrue(progress.getProgress() > 90);
		// The label mirrors the bar as a percentage.
		assertEquals(progress.getProgress() + "%", ((TextView) download.findViewById(R.id.update_tv)).getText().toString());
		// The downloaded package is deleted, leaving pathAPK empty; the folder must exist for
		// list() to return an array.
		assertEquals(0, new File(AppUtils.pathAPK).list().length);
	}

	@Test
	public void currentAppSaysSo() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity me = me("manager", "123456");
		// With the installed version code set to 2, the version check must report that the app is
		// current.
		shadowOf(me.getPackageManager()).getInternalMutablePackageInfo("com.prilaza").versionCode = 2;
		click(me.findViewById(R.id.version));
		waitForToast("当前已是最新版本");
	}

	@Test
	public void signOutReturnsToSignInAndNextStartAsksAgain() {
		GroupActivity group = signIn("manager", "123456");
		click(page(group, "PersonalActivity").findViewById(R.id.logout));
		click(dialogButton("确定"));
		// Signing out finishes the personal page and starts the sign-in screen with the username
		// filled in.
		assertTrue(page(group, "PersonalActivity").isFinishing());
		Activity login = next();
		assertTrue(login instanceof LoginActivity);
		assertEquals("manager", text(login, R.id.username));
		// A fresh launch now stays on the launcher instead of finishing past sign-in.
		assertFalse(launch().isFinishing());
	}
}
