/*
 * Drives the review tab end to end with Robolectric. A test signs in with an account, opens the
 * product list, then opens one product's comment screen and checks the texts, filters, replies and
 * picture viewer against the HTTP backend. Backend.breakNext makes the next call to one path
 * answer with the given failing body. A test arms it just before the click that sends that call,
 * then checks the toast and that the screen recovers. The helpers chain: reviews picks the review
 * page after sign-in, comments opens product row 1 and waits for its rows, and replyInDialog fills
 * and confirms the latest dialog.
 */
package com.prilaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.prilaza.activitys.TestActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

public class ReviewTest extends AppTest {

	/**
	 * Signs in afresh on every call. The product list may still be loading when this returns, so
	 * callers wait on rows before reading any row.
	 */
	private static Activity reviews(String user, String pass) {
		return page(signIn(user, pass), "ReviewActivity");
	}

	/** The comments of 双人火锅套餐, loaded. */
	private static Activity comments(String user, String pass) {
		// Waiting for more than one row lets every caller read row 1 straight away without a wait
		// of its own.
		Activity detail = open(reviews(user, pass), 1);
		waitFor(() -> rows(detail) > 1);
		return detail;
	}

	/**
	 * Returns 1 or 0 rather than a boolean so results can be added; the pager test sums two
	 * colours and expects exactly one match. Only the pixel at (1, 1) is sampled, and any drawable
	 * that is not a BitmapDrawable counts as 0 whatever it shows.
	 */
	private static int shows(int color, ImageView image) {
		return image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(1, 1) == color ? 1 : 0;
	}

	private static void replyInDialog(Activity detail, String text) {
		// Reads the latest dialog Robolectric has shown, so it must run right after the click that
		// opens the reply or edit dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.input)).setText(text);
		click(button(dialog.getWindow().getDecorView(), "确定"));
	}

	@Test
	public void productsShowScoreAndCounts() {
		Activity reviews = reviews("manager", "123456");
		waitFor(() -> rows(reviews) > 1);
		View row = row(reviews, 1);
		// Product row 1 is the product the comment tests open: its score is expected as "3" and
		// ".7" in two views, with three comments of which two are unread.
		assertEquals("双人火锅套餐", text(row, R.id.name));
		assertEquals("3", text(row, R.id.gewei));
		assertEquals(".7", text(row, R.id.shifenwei));
		assertEquals("3 条评价 2 条未读", text(row, R.id.beizhu));
	}

	@Test
	public void withoutSeeCommentOnlyTheNoticeShows() {
		// This account lacks comment viewing, so the notice must be visible and the list must
		// never get an adapter.
		Activity reviews = reviews("cashier", "111111");
		assertEquals(View.VISIBLE, reviews.findViewById(R.id.no_permisssion).getVisibility());
		assertNull(((ListView) reviews.findViewById(R.id.listview)).getAdapter());
	}

	@Test
	public void commentsWithSummaryAndFilters() {
		Activity detail = comments("manager", "123456");
		assertEquals("消费门店：幸福里店", text(detail, R.id.shop_name));
		assertEquals("3条评论", text(detail, R.id.total_count));
		// Three comments in all: one rated 5, none rated 3, one in the negative tab and two
		// unread.
		assertEquals("1条", text(detail, R.id.count5));
		assertEquals("0条", text(detail, R.id.count3));
		assertEquals("差评(1)", text(detail, R.id.radio2));
		assertEquals("未读(2)", text(detail, R.id.radio3));
		View first = row(detail, 1);
		assertEquals("小美", text(first, R.id.name));
		assertEquals(5f, ((RatingBar) first.findViewById(R.id.ratingbar)).getRating(), 0f);
		assertEquals("2026-12-01 20:00:00", text(first, R.id.time));
		assertEquals("味道很好，下次还来", text(first, R.id.content));
		assertEquals(2, ((GridView) first.findViewById(R.id.pic_gridview)).getAdapter().getCount());
		ListView list = (ListView) detail.findViewById(R.id.listview);
		// Rebinds position 2 into the first row's view as a recycled view. The grid adapter must
		// then be null, so a reused row never keeps the first comment's two pictures.
		list.getAdapter().getView(2, first, list);
		assertNull(((GridView) first.findViewById(R.id.pic_gridview)).getAdapter());

		click(detail.findViewById(R.id.radio2));
		// The wait checks the first row's name as well as the count, since the count alone could
		// match before the filtered page replaces the old one.
		waitFor(() -> list.getCount() == 2 && text(row(detail, 1), R.id.name).equals("路人甲"));
		click(detail.findViewById(R.id.radio3));
		waitFor(() -> list.getCount() == 3);

		// Armed only after the unread filter has loaded, so the failure hits the request sent by
		// the radio1 click; a status 102 reply must show its tips as a toast.
		Backend.breakNext("Api/BusinessApp/productCommentDetail", "{\"status\":102,\"tips\":\"商品已下架\"}");
		click(detail.findViewById(R.id.radio1));
		waitForToast("商品已下架");
	}

	@Test
	public void replyingShowsTheReplyInPlaceOfTheButton() {
		Activity detail = comments("manager", "123456");
		// The first reply attempt gets resultCode 500 and must end in the network error toast with
		// the top progress bar hidden again. The second attempt is not armed and succeeds.
		Backend.breakNext("sjServer/createGroupBussinessReplyComment.htm", "{\"message\":{\"resultCode\":\"500\"}}");
		click(row(detail, 1).findViewById(R.id.recommend));
		replyInDialog(detail, "感谢好评");
		waitForToast("网络连接失败，请稍后重试");
		waitFor(() -> detail.findViewById(R.id.top_progress).getVisibility() == View.GONE);

		click(row(detail, 1).findViewById(R.id.recommend));
		replyInDialog(detail, "感谢好评");
		waitForToast("回复成功");
		waitFor(() -> rows(detail) > 1 && text(row(detail, 1), R.id.reply_content).equals("感谢好评"));
		// After a successful reply the row shows the reply text instead of the recommend button,
		// and the unread tab drops from 2 to 1, so replying also marks the comment read.
		assertEquals(View.GONE, row(detail, 1).findViewById(R.id.recommend).getVisibility());
		assertEquals("未读(1)", text(detail, R.id.radio3));
	}

	@Test
	public void replyingAfterLoadingMoreReloadsFromTheFirstPage() {
		Activity detail = open(reviews("manager", "123456"), 2);
		// Product row 2 has more comments than one page. The count 1 + 5 + 1 is one row before the
		// comments, a page of five and one more row; clicking that sixth row loads the rest,
		// leaving 1 + 6.
		waitFor(() -> rows(detail) == 1 + 5 + 1);
		click(row(detail, 6));
		waitFor(() -> rows(detail) == 1 + 6);
		click(row(detail, 1).findViewById(R.id.recommend));
		replyInDialog(detail, "谢谢");
		waitForToast("回复成功");
		// After the reply the list is back to one page of five with the reply in row 1, so a reply
		// reloads from page one instead of keeping the rows loaded later.
		waitFor(() -> rows(detail) == 1 + 5 + 1);
		assertEquals("谢谢", text(row(detail, 1), R.id.reply_content));
	}

	@Test
	public void withoutReplyCommentReplyingShowsNoPermissionDialog() {
		// This account can see comments but lacks replyComment (see SignInTest), so tapping reply
		// opens a dialog with the no-permission text and a 确定 button in colour 0xff42bd41.
		Activity detail = comments("clerk", "654321");
		click(row(detail, 1).findViewById(R.id.recommend));
		View decor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		button(decor, "非常抱歉，您没有回复评论权限，请联系相关工作人员");
		assertEquals(0xff42bd41, ((TextView) button(decor, "确定")).getCurrentTextColor());
	}

	@Test
	public void editingAReplyShowsTheNewText() {
		Activity detail = comments("manager", "123456");
		// Row 2 already carries a reply, so its update button opens the dialog filled with the
		// current reply text, which is then replaced.
		click(row(detail, 2).findViewById(R.id.update));
		assertEquals("谢谢您的支持", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input)).getText().toString());
		replyInDialog(detail, "欢迎再来");
		waitForToast("修改成功");
		waitFor(() -> rows(detail) > 2 && text(row(detail, 2), R.id.reply_content).equals("欢迎再来"));
	}

	@Test
	public void pictureViewerPagesAndZooms() {
		GridView grid = (GridView) row(comments("manager", "123456"), 1).findViewById(R.id.pic_gridview);
		// The picture view is taken straight from the grid adapter. Clicking the first of two
		// pictures starts the viewer at "1/2", and one swipe left moves it to index 1.
		click(grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_pic));
		Activity viewer = next();
		assertEquals("1/2 张", text(viewer, R.id.top_title));
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.view_pager);
		swipeLeft(pager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("2/2 张", text(viewer, R.id.top_title));

		ImageView picture = (ImageView) ((ViewGroup) pager).getChildAt(0);
		// Waiting until the image shows exactly one of the two known picture colours and has a
		// width makes the scale read before the pinch a settled base.
		waitFor(() -> shows(0xfff0ad4e, picture) + shows(0xff5bc0de, picture) == 1 && picture.getWidth() > 0);
		float before = scale(picture);
		long t = SystemClock.uptimeMillis();
		// Finger 0 goes down at x 60 and finger 1 at x 260. The moves spread them to 10 and 310,
		// then -40 and 360, so the gap grows from 200 to 300 to 400 pixels, and the x scale must
		// rise by more than 20%.
		picture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 60, 200, 0));
		pinch(picture, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 260);
		pinch(picture, t, MotionEvent.ACTION_MOVE, 10, 310);
		pinch(picture, t, MotionEvent.ACTION_MOVE, -40, 360);
		assertTrue(scale(picture) > before * 1.2f);
	}

	/**
	 * Index 0 of the nine matrix values is the x scale while the matrix holds no rotation.
	 */
	private static float scale(ImageView image) {
		float[] values = new float[9];
		image.getImageMatrix().getValues(values);
		return values[0];
	}

	/**
	 * Builds a two-finger event at y 200 with pointer ids 0 and 1; each event shares down time t
	 * and has event time t + 10. When the second finger goes down, the action must carry pointer
	 * index 1 in its index bits, which is why the caller shifts 1 by ACTION_POINTER_INDEX_SHIFT.
	 */
	private static void pinch(View view, long t, int action, float x0, float x1) {
		MotionEvent.PointerProperties[] properties = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		for (int i = 0; i < 2; i++) {
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i].x = i == 0 ? x0 : x1;
			coords[i].y = 200;
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void pictureGridLaysOutSixAndShowsPlaceholderForUnloadableUrls() {
		// The test view of TestActivity is a picture grid whose six URLs cannot be loaded, so
		// every cell must end up showing the 0xffdddddd placeholder bitmap.
		ViewGroup grid = (ViewGroup) start(new Intent(RuntimeEnvironment.getApplication(), TestActivity.class)).findViewById(R.id.test);
		assertEquals(6, grid.getChildCount());
		waitFor(() -> grid.getChildAt(5).getWidth() > 0);
		// Children 0 and 2 share a top and child 1 lies right of child 0, so three cells fit in
		// one row. Child 3 must start at or below child 0's bottom edge, on the second row.
		assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(2).getTop());
		assertTrue(grid.getChildAt(1).getLeft() > grid.getChildAt(0).getLeft());
		assertTrue(grid.getChildAt(3).getTop() > grid.getChildAt(0).getBottom() - 1);
		for (int i = 0; i < 6; i++) {
			assertEquals(1, shows(0xffdddddd, (ImageView) grid.getChildAt(i)));
		}
	}
}
