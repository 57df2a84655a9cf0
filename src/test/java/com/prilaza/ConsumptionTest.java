/*
 * Drives the product-consumption tab of the signed-in home screen: product rows and their
 * pictures, paging through the footer and pull-down, permission gating, and the drill-downs by
 * date and by day. Each test signs in through the launcher and takes the ConsumerCountActivity
 * page from the group.
 */
package com.prilaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.prilaza.views.listview.XListView;

import org.junit.Test;

import backend.Backend;

public class ConsumptionTest extends AppTest {

	private static Activity products(String user, String pass) {
		return page(signIn(user, pass), "ConsumerCountActivity");
	}

	@Test
	public void productsShowPictureDateAndCounts() {
		Activity count = products("manager", "123456");
		// Position 0 is the XListView header, so the first product is row 1.
		waitFor(() -> rows(count) > 1);
		View coupon = row(count, 1);
		assertEquals("双人火锅套餐", text(coupon, R.id.name));
		assertEquals("上线日期：2026-11-01", text(coupon, R.id.time));
		assertEquals("已消费 3 份 已下单 5 份", text(coupon, R.id.beizhu));
		ImageView picture = (ImageView) coupon.findViewById(R.id.imageview);
		// Waits until the picture has loaded as a bitmap whose pixel equals the expected color
		// value.
		waitFor(() -> picture.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(1, 1) == 0xffd9534f);
		assertEquals("已配送 2 份 已下单 4 份", text(row(count, 2), R.id.beizhu));
	}

	@Test
	public void fullPageLoadsMoreShortPageStopsAndPullDownReloadsPageOne() {
		Activity count = products("manager", "123456");
		XListView list = (XListView) count.findViewById(R.id.listview);
		waitFor(() -> list.getFooterViewsCount() == 1);
		// One header, five products and the footer: a full first page keeps the footer.
		assertEquals(1 + 5 + 1, rows(count));
		// Row 6 is the footer, so clicking it loads the next page.
		click(row(count, 6));
		waitFor(() -> list.getFooterViewsCount() == 0);
		// The second page adds only two products, so the footer is removed and seven products
		// follow the header.
		assertEquals(1 + 7, rows(count));

		long t = SystemClock.uptimeMillis();
		// Moving from 10 to 150 and then to 400 grows the header by 140 / 1.8 → 77 and then by 250
		// / 1.8 → 138, 215 pixels in all; the release then has to start a refresh.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 150 }, { MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } }) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
		}
		// The refresh reloads page one: header, five products and footer again.
		waitFor(() -> rows(count) == 1 + 5 + 1);
		assertEquals("双人火锅套餐", text(row(count, 1), R.id.name));

		// The next product request is given an HTML page instead of JSON, so tapping the footer
		// must show the network-failure toast.
		Backend.breakNext("v1.0/Business/Product.api", "<html>502 Bad Gateway</html>");
		click(row(count, 6));
		waitForToast("网络连接失败，请稍后重试");
	}

	@Test
	public void withoutSeeConsumeOnlyTheNoticeShows() {
		Activity count = products("clerk", "654321");
		// This account lacks the right to view consumption, so the notice shows and no adapter is
		// ever set.
		assertEquals(View.VISIBLE, count.findViewById(R.id.no_permisssion).getVisibility());
		assertNull(((ListView) count.findViewById(R.id.listview)).getAdapter());
	}

	@Test
	public void totalsByDateOfAProduct() {
		Activity detail = open(products("manager", "123456"), 1);
		waitFor(() -> rows(detail) == 3);
		assertEquals("双人火锅套餐", text(detail, R.id.top_title));
		assertEquals("本店消费：3", text(detail, R.id.store_consumer));
		// Dates come newest first.
		assertEquals("2026-12-02", text(row(detail, 1), R.id.time));
		assertEquals("1", text(row(detail, 1), R.id.count));
		assertEquals("2026-12-01", text(row(detail, 2), R.id.time));
		assertEquals("2", text(row(detail, 2), R.id.count));
	}

	@Test
	public void oneDayOfCouponsListsCodesNumberedFromOne() {
		// Opens the first product, then the second date row on its screen.
		Activity day = open(open(products("manager", "123456"), 1), 2);
		waitFor(() -> rows(day) == 3);
		assertEquals("券码", text(day, R.id.pwdOrNumber));
		assertEquals("1", text(row(day, 1), R.id.tv_no));
		assertEquals("100000000001", text(row(day, 1), R.id.tv_pwd));
		assertEquals("2026-12-01 10:20:00", text(row(day, 1), R.id.tv_time));
		assertEquals("2", text(row(day, 2), R.id.tv_no));
	}

	@Test
	public void oneDayOfDeliveredGoodsListsOrders() {
		// For the second product, the day screen heads its columns with order numbers and payment
		// times instead of coupon codes.
		Activity day = open(open(products("manager", "123456"), 2), 1);
		waitFor(() -> rows(day) == 3);
		assertEquals("订单号", text(day, R.id.pwdOrNumber));
		assertEquals("付款时间", text(day, R.id.time));
		assertEquals("DD20261201001", text(row(day, 1), R.id.tv_pwd));
		assertEquals("2026-12-01 08:45:00", text(row(day, 1), R.id.tv_time));
	}
}
