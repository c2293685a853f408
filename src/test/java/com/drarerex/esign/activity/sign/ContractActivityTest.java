/*
 * Tests the contract list screen: a pager of three status tabs under a title indicator, each tab a
 * ContractFragment filled from sign/getUserDocList. The static helpers wait for a tab's fragment
 * and rows and read the shown titles; SignFlowTest reuses them. Pulling to refresh asks the server
 * again, and a tab left with nothing shows its empty layout in place of the old rows.
 */
package com.drarerex.esign.activity.sign;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.drarerex.esign.AppTest;
import com.drarerex.esign.model.UserInfo;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.indicator.magic.builtin.navigator.CommonNavigator;

public class ContractActivityTest extends AppTest {

    /** The tab's fragment once its list has answered. */
    static ContractFragment tab(ContractActivity activity, int index, int rows) {
        // The fragment for a position is found by its tag, "f" plus the index, and exists only
        // once the pager has created it.
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("f" + index) != null);
        ContractFragment tab = (ContractFragment) activity.getSupportFragmentManager().findFragmentByTag("f" + index);
        // Waits until both the recycler's children and the data list reach the row count, because
        // the list answers asynchronously and the views are laid out afterwards.
        idleUntil(() -> tab.rvDataList.getChildCount() == rows && tab.docList.size() == rows);
        return tab;
    }

    static List<String> names(ContractFragment tab) {
        List<String> names = new ArrayList<>();
        // Reads only the rows that have been laid out, giving the visible titles in order.
        for (int i = 0; i < tab.rvDataList.getChildCount(); i++) {
            names.add(((TextView) tab.rvDataList.getChildAt(i).findViewById(com.drarerex.esign.R.id.tv_doc_title)).getText().toString());
        }
        return names;
    }

    static void pull(ContractFragment tab) {
        tab.rvSwipeRefresh.autoRefresh();
        // Idles the main looper for two seconds so the refresh's delayed steps run and the reload
        // request is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void pageExtraPicksTheTabAndTappingATitleSwitchesPageAndIndicator() {
        login(E1);
        // The "page" extra of 2 selects the third tab on start.
        ContractActivity activity = start(new Intent(context, ContractActivity.class).putExtra("page", 2));
        CommonNavigator navigator = (CommonNavigator) activity.magicIndicator.getNavigator();
        TextView first = (TextView) navigator.titleContainer.getChildAt(0), last = (TextView) navigator.titleContainer.getChildAt(2);
        assertEquals(3, navigator.titleContainer.getChildCount());
        assertEquals("已完成", last.getText().toString());
        assertEquals(2, activity.vpContainer.getCurrentItem());
        // The selected title is drawn in colorAccent; the other titles use color_999999.
        int selected = activity.getColorCompat(com.drarerex.esign.R.color.colorAccent);
        assertEquals(selected, last.getCurrentTextColor());

        click(first);
        assertEquals(0, activity.vpContainer.getCurrentItem());
        assertEquals(selected, first.getCurrentTextColor());
        assertEquals(activity.getColorCompat(com.drarerex.esign.R.color.color_999999), last.getCurrentTextColor());
    }

    @Test
    public void eachTabListsItsStatusRefreshesAndOpensThePreview() {
        login(E1);
        ContractActivity activity = start(ContractActivity.class);
        ContractFragment waiting = tab(activity, 0, 2);
        assertEquals(List.of("劳动合同", "保密协议"), names(waiting));
        assertEquals(List.of("竞业限制协议"), names(tab(activity, 1, 1)));
        assertEquals(List.of("培训服务协议"), names(tab(activity, 2, 1)));
        assertEquals(View.GONE, waiting.layoutNotFoundData.getVisibility());

        // Counts requests before the pull, so the test can show the pull causes exactly one more.
        int asked = server.requests("sign/getUserDocList");
        pull(waiting);
        idleUntil(() -> server.requests("sign/getUserDocList") == asked + 1);

        // Tapping a waiting row opens the preview with type "0" and that row's contract id.
        click(waiting.rvDataList.getChildAt(0));
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewDocActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("0", preview.getStringExtra("type"));
        assertEquals("C1001", preview.getStringExtra("cid"));
    }

    @Test
    public void aTabThatBecomesEmptyShowsTheEmptyStateWithoutOldRows() {
        UserInfo user = login(E2);
        ContractFragment waiting = tab(start(ContractActivity.class), 0, 1);
        // The contract is signed on the server while the screen is open, so the next refresh
        // returns no rows.
        signMeanwhile(user, "C2001");
        pull(waiting);
        idleUntil(() -> waiting.layoutNotFoundData.getVisibility() == View.VISIBLE);
        // Also waits for zero rows: the old rows must actually be removed, not just covered by the
        // empty layout.
        idleUntil(() -> waiting.rvDataList.getChildCount() == 0);
    }
}
