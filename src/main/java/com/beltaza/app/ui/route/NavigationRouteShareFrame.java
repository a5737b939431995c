/*
 * Shows a planned trip: the account's avatar and nickname, origin and destination addresses, a map
 * with markers and a list of stops. It then plans and draws the driving route one leg at a time
 * and lets the user save and share a picture of the card. onViewCreated sets up the map and
 * content, then calls drawRoute(true), which queues the points and requests the first leg. For
 * each leg, mNaviListener has drawAMapNaviPath draw the result on an io thread and then calls
 * drawRoute(false) for the next leg. When one point remains, leg lengths and times go into the
 * PathPlan and SelectedPlugAdapter rebinds with per-leg distances.
 */
package com.beltaza.app.ui.route;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.bumptech.glide.Glide;
import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.Ln;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.bean.Location;
import com.beltaza.app.bean.PathPlan;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.ui.my.setting.SaveQrDialog;
import com.beltaza.app.utils.Formatter;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

import de.greenrobot.common.io.IoUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class NavigationRouteShareFrame extends BaseFragment {

    /**
     * Zoom for the first camera move to the user's last known location, before the route bounds
     * replace it.
     */
    private static final int DEFAULT_ZOOM = 15;

    /**
     * Views filled by the matching ViewBinder; mRoot is the card that draw renders into the saved
     * image, and mMapImage receives map screenshots.
     */
    @Bind(R.id.root)
    View mRoot;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.start)
    TextView mStart;
    @Bind(R.id.dashed)
    DashedLineView mDashed;
    @Bind(R.id.end)
    TextView mEnd;
    @Bind(R.id.map)
    MapView mMapView;
    @Bind(R.id.recyclerview)
    RecyclerView mRecycleView;
    @Bind(R.id.map_image)
    ImageView mMapImage;
    @Bind(R.id.icon)
    ImageView mIcon;

    /**
     * Navigation engine that calculates each leg; mNaviListener is detached from it on every
     * callback and again in onDestroyView.
     */
    private AMapNavi mAMapNavi;
    /**
     * Trip from the "data" argument; later code reads it without null checks, and the summary in
     * drawRoute writes totals and per-leg distances back into it.
     */
    private PathPlan mPathPlan;
    /**
     * Queue of points still to route: origin, via spots in order, destination. Each leg request
     * drops the head, so the queue shrinks by one per leg.
     */
    private final List<LatLng> mRoutePointList = new ArrayList<>();
    /**
     * Calculated paths in leg order; summed for the trip's total length and time once the queue is
     * down to one point.
     */
    private final List<AMapNaviPath> mAMapNaviPaths = new ArrayList<>();
    /**
     * Dialog shown while routes are drawn; it closes when the final screenshot arrives, when a leg
     * fails, or when drawing a leg throws.
     */
    private BlockDialog mBlockDialog;
    private AMap mAMap;
    private volatile int mCount;
    /**
     * Loading dialog that only covers renderContent during onViewCreated.
     */
    private BlockDialog mDialogLoading;

    /**
     * The arguments must carry a PathPlan under "data", since the view setup and adapter
     * dereference mPathPlan directly.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        if (getArguments().containsKey("data")) {
            mPathPlan = (PathPlan) getArguments().getSerializable("data");
        }
    }

    /**
     * The MapView is told of resume and pause here, forwarded from the fragment's own lifecycle.
     */
    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected String getName() {
        return "行程规划";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_navi_share, parent, false);
    }

    /**
     * Order matters here: mMapView.onCreate runs before getMap, renderContent needs mAMap and the
     * bound views, and drawRoute needs mPathPlan from onCreate.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiUtils.requestStatusBarLight(this, true);
        UiUtils.setCenterTitle(getActivity(), getToolBar(), "行程规划");
        getToolBar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        // Adds a button at the end of the toolbar; any item chosen in the save dialog triggers the
        // same capture, whatever its position.
        View finishView = getLayoutInflater(savedInstanceState).inflate(R.layout.header_finish, getToolBar(), false);
        ((Toolbar.LayoutParams) finishView.getLayoutParams()).gravity = Gravity.END;
        getToolBar().addView(finishView);
        finishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveQrDialog.create(NavigationRouteShareFrame.this, new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        // The map screenshot arrives by callback and is put into mMapImage before
                        // draw renders mRoot. The factor 0.67 scales the picture to about two
                        // thirds of the card's size in each direction.
                        mAMap.getMapPrintScreen(new AMap.onMapPrintScreenListener() {
                            @Override
                            public void onMapPrint(Drawable drawable) {
                                mMapImage.setImageDrawable(drawable);
                                draw(0.67f, 0.67f);
                            }
                        });
                    }
                });
            }
        });

        // The MapView gets the saved state before getMap, so the map is created before any
        // settings are applied to it.
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        // Zoom, compass, rotate and locate-button controls are turned off, while the location
        // layer stays on in locate mode.
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setCompassEnabled(false);
        mAMap.getUiSettings().setRotateGesturesEnabled(false);
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);
        mAMap.setMyLocationEnabled(true);
        mAMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        // Once the map has loaded, the camera is fitted again to origin and destination with 40dp
        // padding, which replaces the earlier camera moves.
        mAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                LatLng startLatLng = new LatLng(mPathPlan.getOrigin().getLatitude(), mPathPlan.getOrigin().getLongitude());
                LatLng endLatLng = new LatLng(mPathPlan.getDestination().getLatitude(), mPathPlan.getDestination().getLongitude());
                LatLngBounds latLngBounds = LatLngBounds.builder().include(startLatLng).include(endLatLng).build();
                mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, AndroidUtils.dp2px(getContext(), 40)));
            }
        });
        // If a last location is known, the camera first centres on it at DEFAULT_ZOOM;
        // renderContent then animates straight to the route bounds.
        Location location = App.getLocation();
        if (location != null) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM));
        }

        mAMapNavi = AMapNavi.getInstance(getContext());

        mDashed.setColor(Color.LTGRAY);
        // renderContent runs synchronously, so this dialog is dismissed right after it; route
        // drawing shows its own dialog in drawRoute.
        mDialogLoading = BlockDialog.create(getActivity())
                .content("加载中")
                .show();

        renderContent();

        if (mDialogLoading != null) {
            mDialogLoading.dismiss();
        }
        // Starts the leg-by-leg route chain from a freshly built point queue.
        drawRoute(true);
    }

    /**
     * Destroys the MapView before the fragment view goes, then detaches mNaviListener so no leg
     * result reaches a destroyed view.
     */
    @Override
    public void onDestroyView() {
        mMapView.onDestroy();
        super.onDestroyView();
        mAMapNavi.removeAMapNaviListener(mNaviListener);
    }

    /**
     * Fills the header with the circle-cropped account image (placeholder until loaded) and
     * nickname, and shows origin and destination addresses. It fits the camera to both ends with
     * 40dp padding, adds markers and sets up the stop list.
     */
    private void renderContent() {
        Glide.with(getActivity())
                .load(App.getAccountUser().getImage())
                .bitmapTransform(new CropCircleTransformation(getActivity()))
                .placeholder(R.drawable.ic_head_default)
                .into(mIcon);
        mTitle.setText(App.getAccountUser().getNickname());
        mStart.setText(mPathPlan.getOrigin().getAddress());
        mEnd.setText(mPathPlan.getDestination().getAddress());

        LatLng startLatLng = new LatLng(mPathPlan.getOrigin().getLatitude(), mPathPlan.getOrigin().getLongitude());
        LatLng endLatLng = new LatLng(mPathPlan.getDestination().getLatitude(), mPathPlan.getDestination().getLongitude());
        LatLngBounds latLngBounds = LatLngBounds.builder().include(startLatLng).include(endLatLng).build();
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, AndroidUtils.dp2px(getContext(), 40)));

        renderPoint();

        // The layout manager refuses vertical scrolling, so the list never scrolls on its own.
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRecycleView.setAdapter(new SelectedPlugAdapter(this, mPathPlan));
    }

    /**
     * Supplies one start row, one row per via spot and one end row. Via and end rows need
     * PathPlan's distance list, which stays empty until routing ends; the fragment then calls
     * notifyDataSetChanged.
     */
    static class SelectedPlugAdapter extends RecyclerView.Adapter {

        /**
         * View type ids returned by getItemViewType; onCreateViewHolder builds the via-spot layout
         * for any type other than start or end.
         */
        private static final int TYPE_START = 1;
        private static final int TYPE_SELECTED_PLUG = 2;
        private static final int TYPE_END = 3;
        private final PathPlan mPathPlan;
        private final BaseFragment fragment;

        SelectedPlugAdapter(BaseFragment fragment, PathPlan pathPlan) {
            this.fragment = fragment;
            mPathPlan = pathPlan;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            switch (viewType) {
                case TYPE_START: {
                    holder = new VHStart(fragment.getActivity().getLayoutInflater()
                        .inflate(R.layout.item_navigation_route_share_start, parent, false));
                    break;
                }
                case TYPE_END: {
                    holder = new VHEnd(fragment.getActivity().getLayoutInflater()
                        .inflate(R.layout.item_navigation_route_share_end, parent, false));
                    break;
                }
                default: {
                    holder = new VHSelectedPlug(fragment.getActivity().getLayoutInflater()
                        .inflate(R.layout.item_navigation_route_share_selected_plug, parent, false));
                    break;
                }
            }
            return holder;
        }

        /**
         * Rows read the distance list at position - 1. With two via spots there are 4 rows and 3
         * legs: row 1 gets leg 0 (origin to first spot), row 2 gets leg 1, and end row 3 gets leg
         * 2 (last spot to destination). While the list is null or empty, via and end rows are left
         * unbound.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (getItemViewType(position)) {
                case TYPE_START:
                    setStart((VHStart) holder);
                    break;
                case TYPE_SELECTED_PLUG:
                    List<Integer> distansList = mPathPlan.getDistansList();
                    if (distansList != null && distansList.size() > 0) {
                        setSelectedPlug(
                            (VHSelectedPlug) holder,
                            mPathPlan.getViaSpots().get(position - 1),
                            distansList.get(position - 1),
                            1 == position);
                    }
                    break;
                case TYPE_END:
                    distansList = mPathPlan.getDistansList();
                    if (distansList != null && distansList.size() > 0) {
                        // The end row's total is the sum of every leg; for example, legs of 1200,
                        // 800 and 3000 give 5000.
                        double allDistance = 0;
                        for (Integer distance : distansList) {
                            allDistance += distance;
                        }
                        setEnd(
                            (VHEnd) holder,
                            distansList.get(position - 1),
                            allDistance);
                    }
                    break;
            }
        }

        private void setStart(VHStart holder) {
            holder.address.setText(mPathPlan.getOrigin().getAddress());
        }

        /**
         * Only the first via row, at position 1, hides its connector line.
         */
        private void setSelectedPlug(VHSelectedPlug holder, Spot spot, final double distance, boolean isFirstSelectedPlug) {
            holder.line.setVisibility(isFirstSelectedPlug ? View.GONE : View.VISIBLE);
            holder.distance.setText(Formatter.formatDistance(distance, true).toString());
            holder.company.setText(spot.getName());

            // Only spot types 1, 2 and 4 set a type label and icon, and each swaps in the
            // maintenance icon when the spot is marked for repair. Any other type sets neither.
            switch (spot.getSpotType()) {
                case 1: {
                    holder.type.setText("慢速");
                    holder.icon.setImageResource(spot.isRepair() ? R.drawable.ic_share_maintenance : R.drawable.ic_share_slow);
                    break;
                }
                case 2: {
                    holder.type.setText("快速");
                    holder.icon.setImageResource(spot.isRepair() ? R.drawable.ic_share_maintenance : R.drawable.ic_share_fast);
                    break;
                }
                case 4: {
                    holder.type.setText("超速");
                    holder.icon.setImageResource(spot.isRepair() ? R.drawable.ic_share_maintenance : R.drawable.ic_share_supper);
                    break;
                }
            }

            // The city is appended after the province unless both names are equal, so a shared
            // name appears once.
            holder.city.setText(String.format("%s%s",
                spot.getProvinceCNName(),
                spot.getCityCNName().equals(spot.getProvinceCNName()) ? "" : spot.getCityCNName()));
        }

        /**
         * The row distance is the last leg. The destination name is put before the address unless
         * the address already starts with it, so it is not shown twice. The kilometer line carries
         * the formatted whole-trip total.
         */
        private void setEnd(VHEnd holder, double distance, double allDistance) {
            holder.distance.setText(Formatter.formatDistance(distance, true).toString());
            holder.address.setText(String.format("%s%s",
                mPathPlan.getDestination().getAddress().startsWith(mPathPlan.getDestination().getName()) ? "" : mPathPlan.getDestination().getName(),
                mPathPlan.getDestination().getAddress()));
            holder.kilometer.setText(String.format("终点 | 全程%s", Formatter.formatDistance(allDistance, false).toString()));
        }

        /**
         * Position 0 is the start row and the last position is the end row. With no via spots the
         * count is 2, so position 1 is the end row and no via rows exist.
         */
        @Override
        public int getItemViewType(int position) {
            return position == 0 ? TYPE_START :
                getItemCount() - 1 == position ? TYPE_END :
                    TYPE_SELECTED_PLUG;
        }

        /**
         * Two fixed rows plus one per via spot; a null via list counts as none.
         */
        @Override
        public int getItemCount() {
            return mPathPlan.getViaSpots() == null ? 2 : mPathPlan.getViaSpots().size() + 2;
        }

        /**
         * Holder for the start row; ButterKnife fills its field from the item view in the
         * constructor.
         */
        static class VHStart extends RecyclerView.ViewHolder {

            @Bind(R.id.address)
            TextView address;

            VHStart(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        /**
         * Holder for a via-spot row; all six fields are bound in the constructor, so the layout
         * must contain each id.
         */
        static class VHSelectedPlug extends RecyclerView.ViewHolder {

            @Bind(R.id.line)
            View line;
            @Bind(R.id.distance)
            TextView distance;
            @Bind(R.id.icon)
            ImageView icon;
            @Bind(R.id.company)
            TextView company;
            @Bind(R.id.type)
            TextView type;
            @Bind(R.id.city)
            TextView city;

            VHSelectedPlug(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        /**
         * Holder for the end row, bound in the constructor like the other holders.
         */
        static class VHEnd extends RecyclerView.ViewHolder {

            @Bind(R.id.distance)
            TextView distance;
            @Bind(R.id.address)
            TextView address;
            @Bind(R.id.kilometer)
            TextView kilometer;

            VHEnd(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Renders mRoot into a bitmap scaled by scaleW and scaleH, writes it to a temporary file as a
     * JPEG at quality 80 and adds it to the gallery. It then asks for a media scan of the file and
     * opens a share chooser with the file attached. mRoot must already be laid out, because its
     * width and height set the bitmap size.
     */
    private void draw(float scaleW, float scaleH) {
        File file = AndroidUtils.getTmpFile();

        FileOutputStream fos = null;
        try {
            // The scaled size is truncated to whole pixels: a 1080 by 1920 view at 0.67 gives 723
            // by 1286. RGB_565 stores two bytes per pixel and no alpha.
            Bitmap bitmap = Bitmap.createBitmap((int) (mRoot.getWidth() * scaleW), (int) (mRoot.getHeight() * scaleH), Bitmap.Config.RGB_565);
            Canvas c = new Canvas(bitmap);
            // Scaling the canvas lets mRoot draw at its full layout size into the smaller bitmap.
            c.scale(scaleW, scaleH);
            mRoot.draw(c);
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            // The bitmap is recycled once compressed, because the file on disk is what the gallery
            // insert and the share use.
            bitmap.recycle();
            fos.flush();

            // Copies the file into the gallery, titled with the nickname plus a fixed suffix.
            MediaStore.Images.Media.insertImage(getActivity().getContentResolver(),
                file.getAbsolutePath(), App.getAccountUser().getNickname() + "行程规划", null);

            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            Toost.message(getActivity().getString(R.string.picture_saved_to_storage, "相册"));

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpg");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            intent.putExtra(Intent.EXTRA_SUBJECT, "行程规划");
            intent.putExtra(Intent.EXTRA_TEXT, "行程规划");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(intent, "分享至"));
        } catch (FileNotFoundException e) {
            Ln.e(e);
            Toost.message("保存失败");
        } catch (IOException e) {
            Ln.e(e);
            Toost.message("保存失败");
        } catch (OutOfMemoryError e) {
            // On each OutOfMemoryError the scale shrinks by a factor of 0.9: 0.67 becomes 0.603,
            // then about 0.543, and so on for each further failure.
            Ln.e(e);
            // Retry with a smaller image
            draw(scaleW * 0.9f, scaleH * 0.9f);
        } finally {
            // Runs after any retry returns as well; fos is still null if the failure came before
            // the file was opened.
            IoUtils.safeClose(fos);
        }
    }

    /**
     * Adds a centred marker at zIndex 11 for each via spot, plus start and end markers at origin
     * and destination with the default anchor. These markers are separate from the route lines
     * that drawAMapNaviPath adds later.
     */
    private void renderPoint() {
        List<Spot> viaSpots = mPathPlan.getViaSpots();
        if (viaSpots != null && viaSpots.size() > 0) {
            for (Spot spot : viaSpots) {
                mAMap.addMarker(new MarkerOptions()
                    .position(spot.getLatLng())
                    .anchor(0.5f, 0.5f)
                    .zIndex(11)
                    .icon(BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(getResources(), R.drawable.ic_map_share_point)))
                );
            }
        }

        LatLng start = new LatLng(mPathPlan.getOrigin().getLatitude(), mPathPlan.getOrigin().getLongitude());
        LatLng end = new LatLng(mPathPlan.getDestination().getLatitude(), mPathPlan.getDestination().getLongitude());
        mAMap.addMarker(new MarkerOptions()
            .position(start)
            .icon(BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_point_start)))
        );
        mAMap.addMarker(new MarkerOptions()
            .position(end)
            .icon(BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_point_end)))
        );
    }

    // Plans the route one leg at a time; once every leg is done, totals are stored and the map is captured.
    private void drawRoute(boolean refresh) {
        // With refresh, the queue is rebuilt as origin, via spots, destination and the drawing
        // dialog is shown; later calls pass false and keep using the shrinking queue.
        if (refresh) {
            mBlockDialog = BlockDialog.create(getContext())
                .content("路径绘制中")
                .show();
            mRoutePointList.clear();
            List<Spot> viaSpots;
            LatLng startPoint = new LatLng(mPathPlan.getOrigin().getLatitude(), mPathPlan.getOrigin().getLongitude());
            LatLng endPoint = new LatLng(mPathPlan.getDestination().getLatitude(), mPathPlan.getDestination().getLongitude());
            mRoutePointList.add(startPoint);
            viaSpots = mPathPlan.getViaSpots();
            if (viaSpots != null && viaSpots.size() > 0) {
                for (Spot spot : viaSpots) {
                    mRoutePointList.add(spot.getLatLng());
                }
            }
            mRoutePointList.add(endPoint);
        }

        // Each call routes the first two queued points and then drops the first, so the old end
        // becomes the next start. With two via spots the queue goes 4, 3, 2, 1 over three
        // requests, and the fourth call reaches the summary branch.
        if (mRoutePointList.size() >= 2) {
            int strategy = 0;
            try {
                // If converting the strategy throws, strategy stays 0 and the leg is still
                // requested.
                strategy = mAMapNavi.strategyConvert(false, false, false, true, false);
            } catch (Exception e) {
                Ln.e(e);
            }
            // No extra waypoints are passed, so each request covers exactly one leg between two
            // consecutive queue points.
            RouteUtils.calculateDriveRoute(
                mAMapNavi,
                mRoutePointList.get(0),
                mRoutePointList.get(1),
                new ArrayList<>(0),
                strategy,
                mNaviListener);
            mRoutePointList.remove(0);
        } else {
            // The summary runs 500 ms later on a Handler bound to the calling thread's looper.
            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    long distans = 0;
                    long time = 0;
                    List<Integer> distansList = new ArrayList<Integer>();
                    // Adds up length and time over every collected path and keeps each length in
                    // leg order; these become the PathPlan totals and the per-row distances the
                    // adapter reads.
                    if (mAMapNaviPaths != null && mAMapNaviPaths.size() > 0) {
                        for (AMapNaviPath aMapNaviPath : mAMapNaviPaths) {
                            distans += aMapNaviPath.getAllLength();
                            time += aMapNaviPath.getAllTime();
                            distansList.add(aMapNaviPath.getAllLength());
                        }
                    }
                    mPathPlan.setDuration(time);
                    mPathPlan.setDistance(distans);
                    mPathPlan.setDistansList(distansList);
                    // Rebinds every row now that distances exist, then captures the map with its
                    // routes. The screenshot is cast to BitmapDrawable, and the drawing dialog
                    // closes only once it arrives.
                    mRecycleView.getAdapter().notifyDataSetChanged();
                    mAMap.getMapPrintScreen(new AMap.onMapPrintScreenListener() {
                        @Override
                        public void onMapPrint(Drawable drawable) {
                            mMapImage.setImageBitmap(((BitmapDrawable) drawable).getBitmap());
                            if (mBlockDialog != null) {
                                mBlockDialog.dismiss();
                            }
                        }
                    });
                }
            }, 500);
        }
    }

    /**
     * Handles each leg's result and detaches itself from mAMapNavi on success and on failure
     * alike.
     */
    private AMapNaviListenerAbs mNaviListener = new AMapNaviListenerAbs() {

        @Override
        public void onCalculateRouteSuccess() {
            mAMapNavi.removeAMapNaviListener(mNaviListener);
            // A success that yields no path is handled as a failure.
            final AMapNaviPath naviPath = mAMapNavi.getNaviPath();
            if (naviPath == null) {
                onFailure();
            } else {
                mAMapNaviPaths.add(naviPath);
                // The path is stored before drawing so the summary counts it. Drawing runs on an
                // io thread, and the next drawRoute(false) call is delivered through a scheduler
                // built from the fragment's handler.
                Observable<Object> observable = Observable.create(
                    new Observable.OnSubscribe<Object>() {
                        @Override
                        public void call(Subscriber<? super Object> subscriber) {
                            drawAMapNaviPath(naviPath);
                            subscriber.onNext(null);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(PausedHandlerScheduler.from(getHandler()));

                addSubscription(observable.subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            drawRoute(false);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A drawing error ends the chain: the dialog closes, a message is
                            // shown and the activity finishes.
                            Ln.e(throwable);
                            if (mBlockDialog != null) {
                                mBlockDialog.dismiss();
                            }
                            Toost.message("绘制路径失败，请重试！");
                            getActivity().finish();
                        }
                    })
                );
            }
        }

        @Override
        public void onFailure() {
            // A failed leg stops the chain after a message: no later leg is requested and the
            // totals are never computed, so via and end rows stay unbound.
            mAMapNavi.removeAMapNaviListener(mNaviListener);
            Toost.message("绘制路径失败");
            if (mBlockDialog != null) {
                mBlockDialog.dismiss();
            }
        }
    };

    // Draws the path twice: a wide outer line and a narrower inner line on top of it.
    private void drawAMapNaviPath(AMapNaviPath aMapNaviPath) {
        // Copies each navigation step's coordinates into a DriveStep polyline, because the route
        // overlay draws from a DrivePath and not from a navigation path.
        List<AMapNaviStep> aMapNaviStepList = aMapNaviPath.getSteps();
        List<DriveStep> driveStepList = new ArrayList<>(aMapNaviStepList.size());
        for (AMapNaviStep aMapNaviStep : aMapNaviStepList) {
            List<NaviLatLng> naviLatLngList = aMapNaviStep.getCoords();
            List<LatLonPoint> latLonPointList = new ArrayList<>(naviLatLngList.size());
            for (NaviLatLng naviLatLng : naviLatLngList) {
                latLonPointList.add(new LatLonPoint(naviLatLng.getLatitude(), naviLatLng.getLongitude()));
            }
            DriveStep driveStep = new DriveStep();
            driveStep.setPolyline(latLonPointList);
            driveStepList.add(driveStep);
        }
        DrivePath drivePath = new DrivePath();
        drivePath.setSteps(driveStepList);

        // The outer overlay keeps the default route width, and its start, end and step markers use
        // a transparent image so only the line shows.
        CLDrivingRouteOverlay overlay = new CLDrivingRouteOverlay(
            getActivity(), mAMap,
            drivePath, new LatLonPoint(aMapNaviPath.getStartPoint().getLatitude(), aMapNaviPath.getStartPoint().getLongitude()),
            new LatLonPoint(aMapNaviPath.getEndPoint().getLatitude(), aMapNaviPath.getEndPoint().getLongitude())) {

            @Override
            protected BitmapDescriptor getStartBitmapDescriptor() {
                return BitmapDescriptorFactory.fromBitmap(
                    BitmapFactory.decodeResource(getResources(), R.drawable.ic_transparent));
            }

            @Override
            protected BitmapDescriptor getEndBitmapDescriptor() {
                return BitmapDescriptorFactory.fromBitmap(
                    BitmapFactory.decodeResource(getResources(), R.drawable.ic_transparent));
            }

            @Override
            protected BitmapDescriptor getDriveBitmapDescriptor() {
                return BitmapDescriptorFactory.fromBitmap(
                    BitmapFactory.decodeResource(getResources(), R.drawable.ic_transparent));
            }

            @Override
            protected int getDriveColor() {
                return Color.parseColor("#2385b2");
            }

            @Override
            public float getRouteWidth() {
                return super.getRouteWidth();
            }
        };

        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.setDottedLine(false);
        overlay.addPolyLine(polylineOptions);
        overlay.addToMap();

        // A second overlay over the same path and end points, with the same transparent markers
        // and a different colour.
        overlay = new CLDrivingRouteOverlay(
            getActivity(), mAMap,
            drivePath, new LatLonPoint(aMapNaviPath.getStartPoint().getLatitude(), aMapNaviPath.getStartPoint().getLongitude()),
            new LatLonPoint(aMapNaviPath.getEndPoint().getLatitude(), aMapNaviPath.getEndPoint().getLongitude())) {

            @Override
            protected BitmapDescriptor getStartBitmapDescriptor() {
                return BitmapDescriptorFactory.fromBitmap(
                    BitmapFactory.decodeResource(getResources(), R.drawable.ic_transparent));
            }

            @Override
            protected BitmapDescriptor getEndBitmapDescriptor() {
                return BitmapDescriptorFactory.fromBitmap(
                    BitmapFactory.decodeResource(getResources(), R.drawable.ic_transparent));
            }

            @Override
            protected BitmapDescriptor getDriveBitmapDescriptor() {
                return BitmapDescriptorFactory.fromBitmap(
                    BitmapFactory.decodeResource(getResources(), R.drawable.ic_transparent));
            }

            @Override
            protected int getDriveColor() {
                return Color.parseColor("#68c47c");
            }

            @Override
            public float getRouteWidth() {
                // Half the default width; a default of 20 would give 10.
                return super.getRouteWidth() * 0.5f;
            }
        };

        polylineOptions = new PolylineOptions();
        polylineOptions.setDottedLine(false);
        overlay.addPolyLine(polylineOptions);
        overlay.addToMap();
    }


}
