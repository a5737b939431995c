package com.beltaza.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beltaza.app.api.Api;
import com.beltaza.app.bean.Address;
import com.beltaza.app.bean.AppConfig;
import com.beltaza.app.bean.VehicleBrand;
import com.beltaza.app.testing.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import backend.Server;

/**
 * The config zip: the splash asks the server for a newer app config (a zip), the
 * converter unpacks it into files/appConfig, and JsonConfig / JsonVehicle / JsonOperator read it
 * from there; the city list comes from the bundled asset.
 */
@RunWith(RobolectricTestRunner.class)
public class AppConfigFilesTest {

    @Test
    public void downloadedConfigIsUnpackedAndRead() {
        TestBackend.start();
        // a device whose config is older than the server's gets the zip
        Api.getAppConfigApi().getAppConfig(0L).toBlocking().first();
        assertTrue(JsonConfig.getCacheConfigFile().isFile());
        assertTrue(new File(JsonConfig.getCacheConfigIconDir(), "ic_spot_default.png").isFile());

        AppConfig config = JsonConfig.getAppConfig();
        assertEquals(Server.baseUrl(), config.getApiRootUrl());
        assertEquals(3, config.getSpotTypes().size());
        assertEquals("快速", JsonConfig.getTypeName(2));
        assertEquals("未知", JsonConfig.getTypeName(9));
        assertEquals("个人", JsonConfig.getOperatorType(1));
        assertEquals("营运", JsonConfig.getOperatorType(9));

        // the server's vehicle and operator maps replaced the bundled ones (which name icons)
        List<VehicleBrand> brands = JsonVehicle.getVehicleBrandList();
        assertEquals(3, brands.size());
        assertNull(brands.get(0).getIcon());
        assertEquals(2, JsonVehicle.query(java.util.Arrays.asList("2", "1")).get(1).getVehicleModels().size());
        assertEquals(2, JsonOperator.getChargingOperatorDetailList().size());
        assertNull(JsonOperator.getChargingOperatorDetailList().get(1).getIcon());

        // an up-to-date device gets no zip and keeps what it has
        Api.getAppConfigApi().getAppConfig(config.getUpdateTime()).toBlocking().first();
        assertEquals(Server.baseUrl(), JsonConfig.getAppConfig().getApiRootUrl());

        Address chaoyang = AddressSearch.getInstance().getCity("110105");
        assertEquals("北京市", chaoyang.getProvince());
        assertEquals("朝阳区", chaoyang.getDistrict());
    }
}
