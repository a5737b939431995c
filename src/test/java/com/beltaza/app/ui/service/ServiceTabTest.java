/*
 * Signs in, opens the main screen's service tab and waits until the recycler has laid out the cell
 * it looks for last. It then checks the section headings, the service data cached under
 * DBKeys.SERVICE_DATAS, and what each of three cell taps starts.
 */
package com.beltaza.app.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beltaza.app.R;
import com.beltaza.app.bean.ServiceData;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.DBKeys;
import com.beltaza.app.ui.browse.BrowseFragment;
import com.beltaza.app.ui.main.MainActivity;
import com.beltaza.app.ui.route.NavigationRouteFragment;
import com.obvezo.DBUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceTabTest {

    /** The service tab lists the official and third-party services, caches them, and opens their links. */
    @Test
    public void serviceTabShowsTheServicesAndOpensThem() {
        Screens.signIn();
        final MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Screens.clickBound(main.findViewById(R.id.service));
        // Polls until the RecyclerView exists and, after a forced measure and a layout into a 1080
        // by 5000 area, holds a view with the text. The recycler binds rows only during layout, so
        // without that step no cell text could be found.
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                RecyclerView list = (RecyclerView) main.findViewById(R.id.list);
                if (list == null) return false;
                list.measure(0, 0);
                list.layout(0, 0, 1080, 5000);
                return TestBackend.viewWithText(list, "充电百科") != null;
            }
        });
        View root = main.findViewById(R.id.list);
        assertNotNull(TestBackend.viewWithText(root, "官方服务"));
        assertNotNull(TestBackend.viewWithText(root, "紧急求助"));
        assertNotNull(TestBackend.viewWithText(root, "第三方服务"));
        // The cached object read back must hold exactly two official services. This shows the tab
        // stored the server's reply and did not only render it.
        ServiceApi.Service cached = DBUtils.read(DBKeys.SERVICE_DATAS, null);
        assertEquals(2, cached.getData().getOfficial().size());

        // a link without a scheme does nothing; cl://trip plans a trip; a web link opens the browser
        Screens.drain(main);
        cell(root, "紧急求助");
        assertNull(org.robolectric.Shadows.shadowOf(main).getNextStartedActivity());
        cell(root, "行程规划");
        Screens.next(main, NavigationRouteFragment.class);
        cell(root, "充电百科");
        assertEquals("https://www.example.com/wiki", Screens.next(main, BrowseFragment.class).getStringExtra("url"));
    }

    /**
     * Clicks the cell that shows the title. The text view itself may carry no listener, so the
     * loop climbs parents until one has an OnClickListener. A title with no clickable ancestor
     * runs the loop off the top of the view tree and throws, and an unknown title throws at the
     * first call.
     */
    private static void cell(View root, String title) {
        View v = TestBackend.viewWithText(root, title);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }
}
