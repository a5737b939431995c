/*
 * Uploads a collected charging station to the server as multipart form requests, optionally after
 * registering new devices first. submitPlugDeviceAndStation sends one device request per new
 * device, waits for all responses, stores the returned device ids back on the device objects and
 * only then sends the station; with no new devices it goes straight to submitStationInfo. Both
 * paths start on the io scheduler and build their bodies there, reading the account user and the
 * Gson instance from App. getDevicePhoto fixes the order of device photos that buildDeviceReqBody
 * maps to form keys.
 */
package com.beltaza.app.ui.service.share.collect;

import android.support.annotation.NonNull;

import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.mediapicker.Resource;
import com.obvezo.utils.Size;
import com.beltaza.app.App;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.DeviceFactory;
import com.beltaza.app.bean.DeviceInfo;
import com.beltaza.app.bean.StationInfo;
import com.beltaza.app.bean.StationInfo4Commit;
import com.beltaza.app.ui.service.ServiceApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PlugCollectManager {

    /**
     * 如果有新设备要先提交设备信息，最后上传充电桩信息
     * 否则直接上传充电桩信息
     */
    public static Observable<BaseModel> submitPlugDeviceAndStation(final StationInfo stationInfo, final int editStatus) {
        final List<DeviceFactory> allNewDevices = stationInfo.getAllNewDevices();
        final int size = allNewDevices.size();

        // buffer(size) gathers all device responses into one list, so the station request is built
        // only after every device call has answered; an error from any call ends the whole chain
        // instead.
        if (size > 0) {
            return Observable.from(allNewDevices).subscribeOn(Schedulers.io())
                    .flatMap(new Func1<DeviceFactory, Observable<ServiceApi.DeviceFactoryData>>() {
                        @Override
                        public Observable<ServiceApi.DeviceFactoryData> call(DeviceFactory deviceFactory) {
                            return Api.getServiceApi()
                                    .submitDeviceType(buildDeviceReqBody(deviceFactory));
                        }
                    })
                    .buffer(size)
                    .flatMap(new Func1<List<ServiceApi.DeviceFactoryData>, Observable<BaseModel>>() {
                        @Override
                        public Observable<BaseModel> call(List<ServiceApi.DeviceFactoryData> deviceFactoryDatas) {
                            boolean flag = true;
                            String msg = "";
                            // The loop does not stop at a failure, so successful devices still
                            // receive their id, and msg ends up holding the message of the last
                            // failed response. Ids are assigned by list position.
                            for (int i = 0; i < size; i++) {
                                ServiceApi.DeviceFactoryData deviceFactoryData = deviceFactoryDatas.get(i);
                                if (deviceFactoryData.isSuccess()) {
                                    allNewDevices.get(i).setDeviceId(deviceFactoryData.getData().getDeviceId());
                                    continue;
                                }
                                //只要有一个设备提交失败，不再上传充电桩信息
                                flag = false;
                                msg = deviceFactoryData.getMessage();
                            }

                            if (flag) {
                                return Api.getServiceApi()
                                        .submitStationInfo(buildStationInfoReqBody(stationInfo, editStatus));
                            }

                            return Observable.error(new Exception("提交设备信息失败" + msg));
                        }
                    });
        }
        return submitStationInfo(stationInfo, editStatus);
    }

    /**
     * Wrapping the station in just() means the body building and the request run after
     * subscription, on the io scheduler, rather than on the calling thread.
     */
    public static Observable<BaseModel> submitStationInfo(final StationInfo stationInfo, final int editStatus) {
        return Observable.just(stationInfo).subscribeOn(Schedulers.io())
                .flatMap(new Func1<StationInfo, Observable<BaseModel>>() {
                    @Override
                    public Observable<BaseModel> call(StationInfo stationInfo) {
                        return Api.getServiceApi()
                                .submitStationInfo(buildStationInfoReqBody(stationInfo, editStatus));
                    }
                });
    }

    @NonNull
    private static RequestBody buildStationInfoReqBody(StationInfo stationInfo, int editStatus) {
        AccountUser user = App.getAccountUser();
        // From here on the conversion uses the result of clone() instead of the caller's object.
        stationInfo = stationInfo.clone();
        boolean isCollectUser = user.getAccountInfo().isCollect();

        StationInfo4Commit info4Commit = stationInfo.covertToCommit();
        info4Commit.setCollectUser(user.getId());
        info4Commit.setIsCollectStaff(isCollectUser ? 1 : 0);

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MediaType.parse("multipart/form-data"));

        // A station without a plug id is sent with an empty id field.
        String plugId = stationInfo.getPlugId();
        if (plugId == null) {
            plugId = "";
        }

        builder.addFormDataPart("id", plugId);

        //上传图片
        List<StationInfo.Image> imageList = info4Commit.getLocalImage().getImages();
        if (imageList != null) {
            int size = imageList.size();
            for (int i = 0; i < size; i++) {
                StationInfo.Image image = imageList.get(i);
                String filepath = image.getFilepath();
                String key = String.format("picture[%s]", i);
                builder.addPart(ApiUtils.part(key, new File(filepath), new Size(1024 * 2, 1024 * 2)));
            }
        }

        //清空本地图片
        info4Commit.setLocalImage(null);
        builder.addFormDataPart("data", App.getGson().toJson(info4Commit));

        StationInfo.Status status = stationInfo.getStatus();
        // Defaults to 1 when the station has no status.
        int inuse = 1;
        if (status != null) {
            inuse = status.getInuse();
        }
        builder.addFormDataPart("status", String.valueOf(inuse));

        builder.addFormDataPart("editStatus", String.valueOf(editStatus));
        return builder.build();
    }

    /**
     * Builds one device request: the device info as JSON in data, the standard photos under fixed
     * keys, and any extra photos as indexed parts.
     */
    private static RequestBody buildDeviceReqBody(DeviceFactory deviceFactory) {
        DeviceInfo deviceInfo = deviceFactory.getDeviceInfoCache();
        List<Resource> resList = getDevicePhoto(deviceInfo);

        String devJson = App.getGson().toJson(deviceInfo);
        List<Resource> othersImage = deviceInfo.getOthersImage();

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MediaType.parse("multipart/form-data"));
        builder.addFormDataPart("data", devJson);

        // Keys are assigned by position in resList: with all eight photos, index 0 becomes
        // frontViewImage and index 7 chargingImage.
        int size = resList.size();
        if (size >= 7) {
            for (int i = 0; i < size; i++) {
                String key;
                if (i == 0) {
                    key = "frontViewImage";
                } else if (i == 1) {
                    key = "sideViewImage";
                } else if (i == 2) {
                    key = "degreesViewImage";
                } else if (i == 3) {
                    key = "nameplateViewImage";
                } else if (i == 4) {
                    key = "chargerViewImage";
                } else if (i == 5) {
                    key = "chargerLogoImage";
                } else if (i == 6) {
                    key = "emergencyStopImage";
                } else if (i == 7) {
                    key = "chargingImage";
                } else {
                    break;
                }

                builder.addPart(ApiUtils.part(key, resList.get(i)));
            }
        } else if (size == 2) {
            for (int i = 0; i < resList.size(); i++) {
                String key;
                if (i == 0) {
                    key = "frontViewImage";
                } else if (i == 1) {
                    key = "chargerViewImage";
                } else {
                    break;
                }
                builder.addPart(ApiUtils.part(key, resList.get(i)));
            }
        }

        //上传图片
        if (othersImage != null) {
            size = othersImage.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    String key = String.format("othersImage[%s]", i);
                    builder.addPart(ApiUtils.part(key, othersImage.get(i)));
                }
            }
        }
        return builder.build();
    }

    @NonNull
    private static List<Resource> getDevicePhoto(DeviceInfo deviceInfo) {
        List<Resource> resList = new ArrayList<>();
        if (deviceInfo.getFrontViewImage() != null) {
            resList.add(deviceInfo.getFrontViewImage());
        }

        if (deviceInfo.getSideViewImage() != null) {
            resList.add(deviceInfo.getSideViewImage());
        }

        if (deviceInfo.getDegreesViewImage() != null) {
            resList.add(deviceInfo.getDegreesViewImage());
        }

        if (deviceInfo.getNameplateViewImage() != null) {
            resList.add(deviceInfo.getNameplateViewImage());
        }

        if (deviceInfo.getChargerViewImage() != null) {
            resList.add(deviceInfo.getChargerViewImage());
        }

        if (deviceInfo.getChargerLogoImage() != null) {
            resList.add(deviceInfo.getChargerLogoImage());
        }

        if (deviceInfo.getEmergencyStopImage() != null) {
            resList.add(deviceInfo.getEmergencyStopImage());
        }

        if (deviceInfo.getChargingImage() != null) {
            resList.add(deviceInfo.getChargingImage());
        }
        return resList;
    }
}
