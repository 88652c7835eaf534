/*
 * Checks the currency converter HuiLvActivity and the picker CountryActivity against the test
 * server's rates. Amounts convert in both directions, and typed input is cut to two decimals and
 * normalised. The picker shows common currencies and then lettered groups, jumps by letter index,
 * and searches. The chosen code is saved and used when the converter resumes. A list reply that
 * arrives after its screen is destroyed is not applied. A failed rate fetch toasts and leaves the
 * result blank instead of reusing an old rate.
 */
package com.fenrolin.jiejing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrolin.jiejing.activity.CountryActivity;
import com.fenrolin.jiejing.activity.HuiLvActivity;
import com.fenrolin.jiejing.utils.commonutil.SharePManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ExchangeTest extends AppTestSupport {

    /**
     * Focuses the field before typing so the conversion runs from it, then waits until the other
     * field shows the expected text.
     */
    private static void type(EditText et, String in, EditText other, String out) throws Exception {
        et.requestFocus();
        et.setText(in);
        waitUntil(() -> out.equals(other.getText().toString()));
    }

    @Test
    public void convertsBothWaysKeepingValidAmounts() throws Exception {
        HuiLvActivity a = Robolectric.buildActivity(HuiLvActivity.class).setup().get();
        EditText cny = a.findViewById(R.id.bizhong_et1);
        EditText usd = a.findViewById(R.id.bizhong_et2);
        // On opening, the second field already holds 13.89 before anything is typed.
        waitUntil(() -> "13.89".equals(usd.getText().toString()));
        type(cny, "50", usd, "6.94");
        // Traced: "1.239" is cut to "1.23" in the source field, and 1.23 converts to 0.17.
        type(cny, "1.239", usd, "0.17");
        assertEquals("1.23", cny.getText().toString());
        // A leading dot gains a zero (".5" becomes "0.5") and a leading zero is dropped ("072"
        // becomes "72", giving 10.00); typing 10 in the other field gives 72.00 back.
        type(cny, ".5", usd, "0.07");
        assertEquals("0.5", cny.getText().toString());
        type(cny, "072", usd, "10.00");
        assertEquals("72", cny.getText().toString());
        type(usd, "10", cny, "72.00");
    }

    @Test
    public void chosenCurrencyIsUsedOnReturn() throws Exception {
        ActivityController<HuiLvActivity> hc = Robolectric.buildActivity(HuiLvActivity.class).setup();
        hc.get().findViewById(R.id.bizhong_tv2).performClick();
        Intent pick = started(hc.get());
        CountryActivity c = Robolectric.buildActivity(CountryActivity.class, pick).setup().get();
        ListView all = c.findViewById(R.id.total_city_lv);
        waitUntil(() -> all.getAdapter() != null);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            // Each of the first eight rows is drawn straight from the adapter, its texts joined by
            // spaces and ended with "|".
            rows.append(texts(all.getAdapter().getView(i, null, all)).replace("\n", " ").trim()).append('|');
        }
        // Row 0 carries the 常用货币 header; CNY and USD are both marked as chosen. HKD appears twice:
        // once among the common currencies and once under G.
        assertEquals("常用货币 人民币 CNY 已选择|美元 USD 已选择|欧元 EUR|英镑 GBP|港币 HKD|"
                + "A 澳大利亚元 AUD|E 俄罗斯卢布 RUB|G 港币 HKD|", rows.toString().replaceAll(" +", " ").replace(" |", "|"));
        View letters = c.findViewById(R.id.total_city_letters_lv);
        float y = letters.getHeight() * 2.5f / 12;  // ★ A E G H J M O R T X Y: E
        long t = SystemClock.uptimeMillis();
        letters.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        // Touching E must bring position 6, the first row under E, to the top: rows 0 to 4 are
        // common currencies and row 5 is AUD under A.
        waitUntil(() -> all.getFirstVisiblePosition() == 6);

        EditText search = c.findViewById(R.id.search_locate_content_et);
        // "xyz" matches nothing, so the no-result text shows; "欧" matches exactly one currency.
        search.setText("xyz");
        TextView none = c.findViewById(R.id.no_search_result_tv);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals("抱歉，没有找到相关货币", none.getText().toString());
        search.setText("欧");
        ListView found = c.findViewById(R.id.search_city_lv);
        assertEquals(1, found.getAdapter().getCount());
        // Clearing the search returns to the full list, where position 2 is the EUR row; clicking
        // it stores EUR as the second currency.
        search.setText("");
        all.performItemClick(null, 2, 2);
        assertEquals("EUR", SharePManager.getHUO_BIEN2());

        // Pausing and resuming makes the converter read the stored code and fetch again, after
        // which the first field shows 780.00.
        hc.pause().resume();
        EditText cny = hc.get().findViewById(R.id.bizhong_et1);
        waitUntil(() -> "780.00".equals(cny.getText().toString()));
        assertEquals("EUR", ((TextView) hc.get().findViewById(R.id.bizhong_tv2)).getText().toString());
    }

    @Test
    public void currencyListArrivingAfterTheScreenClosedIsDropped() throws Exception {
        // This screen is created and destroyed before its currency list request can be answered.
        ActivityController<CountryActivity> closed = Robolectric.buildActivity(CountryActivity.class).create().destroy();
        ListView open = Robolectric.buildActivity(CountryActivity.class).setup().get().findViewById(R.id.total_city_lv);
        waitUntil(() -> open.getAdapter() != null);
        // The sleep and one more looper pass give a late reply for the destroyed screen time to
        // arrive and run.
        Thread.sleep(200);
        waitUntil(() -> true);
        assertNull(((ListView) closed.get().findViewById(R.id.total_city_lv)).getAdapter());
    }

    @Test
    public void failedRateIsSaidAndTheOldRateNotUsed() throws Exception {
        ActivityController<HuiLvActivity> hc = Robolectric.buildActivity(HuiLvActivity.class).setup();
        EditText cny = hc.get().findViewById(R.id.bizhong_et1);
        EditText other = hc.get().findViewById(R.id.bizhong_et2);
        waitUntil(() -> "13.89".equals(other.getText().toString()));
        hc.get().findViewById(R.id.bizhong_tv2).performClick();
        ListView all = Robolectric.buildActivity(CountryActivity.class, started(hc.get())).setup().get().findViewById(R.id.total_city_lv);
        waitUntil(() -> all.getAdapter() != null);
        all.performItemClick(null, 2, 2);
        // The server is stopped while the converter resumes with EUR; the wait ends on the
        // network-problem toast.
        whileServerDown(() -> hc.pause().resume(), () -> "网络问题请退出重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", cny.getText().toString());
        // With no rate loaded, typing 10 in the other field still leaves the first field empty.
        type(other, "10", cny, "");
    }
}
