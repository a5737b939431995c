/*
 * Wraps two CarBrand beans, each with its name also used as its id, in an ArrayList under the
 * "carBrand" extra. It opens SupportCarFragment inside CommonActivity through the intent that
 * Activities.intent builds, then waits until both brand names show on screen.
 */
package com.beltaza.app.ui.community;

import android.app.Activity;
import android.os.Bundle;

import com.beltaza.app.bean.CarBrand;
import com.beltaza.app.ui.activities.SupportCarFragment;
import com.obvezo.app.CommonActivity;
import com.obvezo.appbase.app.Activities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SupportCarTest {

    /** The supported-brands screen (no opener in the app) lists the brands it is given. */
    @Test
    public void supportedBrandsAreListed() {
        ArrayList<CarBrand> brands = new ArrayList<>();
        for (String name : new String[]{"示例汽车", "电动先锋"}) {
            CarBrand brand = new CarBrand();
            brand.setId(name);
            brand.setName(name);
            brands.add(brand);
        }
        Bundle bundle = new Bundle();
        // The whole ArrayList goes in as one Serializable extra, and the fragment intent made on
        // the next line carries this bundle.
        bundle.putSerializable("carBrand", brands);
        Activity screen = Robolectric.buildActivity(CommonActivity.class,
                Activities.intent(RuntimeEnvironment.getApplication(), SupportCarFragment.class, bundle)).setup().get();
        // Passes only once both names have a view in the decor view; waitForTexts polls until
        // every text is found.
        TopicPageTest.waitForTexts(screen, "示例汽车", "电动先锋");
    }
}
