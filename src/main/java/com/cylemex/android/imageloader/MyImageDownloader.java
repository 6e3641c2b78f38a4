/*
 * Extends the universal-image-loader downloader so that app-specific image URIs are turned into
 * real URIs before the base class fetches them. Three schemes become static map image URLs: a
 * single marker point, a car's track fetched from CarWebService, and a track whose points are
 * carried in the URI itself. A fourth scheme builds a group avatar from member images, saves it as
 * a PNG and passes on its file URI. Each builder starts from CONVERT_FAILED_URI and overwrites it
 * only on success, and getStream throws when that marker survives; map responses under 1024
 * available bytes are rejected.
 */
package com.cylemex.android.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.config.LocalFliePathConfig;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.image.ServerImageLoader;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.entity.TrackPoint;
import cn.obnotra.iov.app.webapi.task.GetTrackPointsTask;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.util.LogUtils;
import com.cylemex.android.util.location.CoordinateType;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class MyImageDownloader extends BaseImageDownloader {
    /**
     * createBaiduPointImageUri replaces every @-prefixed token in this template.
     */
    private static final String BAIDU_STATIC_POINT_URL = "http://api.map.baidu.com/staticimage?dpiType=ph&copyright=1&zoom=@zoom&width=@width&height=@height&markerStyles=@markerSize,@markerLabel,@markerColor&markers=@markers";
    private static final String BAIDU_STATIC_TRACE_URL =
            "http://api.map.baidu.com/staticimage?dpiType=ph&copyright=1&width=@width&height=@height&pathStyles=0xf759f5,6,0.8&markerStyles=l,B,0xFF0000|l,A,0x6AC322&markers=@markers";
    /**
     * Image sizes in pixels: the first pair is used for tracks fetched by car id, the second for
     * tracks read from the URI.
     */
    private static final int BAIDU_STATIC_TRACE_HEIGHT = 204;
    private static final int BAIDU_STATIC_TRACE_WIDTH = 584;
    private static final int BAIDU_STATIC_TRACE_POINTS_HEIGHT = 260;
    private static final int BAIDU_STATIC_TRACE_POINTS_WIDTH = 420;
    public static final String TAG = MyImageDownloader.class.getSimpleName();
    /**
     * Sentinel meaning no conversion succeeded; getStream throws rather than passing it to the
     * base class.
     */
    private static final String CONVERT_FAILED_URI = "CONVERT_FAILED_URI";
    /**
     * Used to derive the sampling step in createBaiduTraceImageUri rather than as a hard cap on
     * the points drawn.
     */
    private static final int TRACE_POINT_COUNT_LIMIT = 50;

    private int mCircleAvatarSizePx;
    private Context mContext;

    public MyImageDownloader(Context context) {
        super(context);
        init(context);
    }

    public MyImageDownloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
        init(context);
    }

    /**
     * The avatar size is 50 passed through ImageUtils.dip2px, but never below 100 px: a result of
     * 75 becomes 100, while 150 is kept.
     */
    private void init(Context context){
        mContext = context;

        int centerSize = ImageUtils.dip2px(context, 50);
        int minCenterSize = 100;
        mCircleAvatarSizePx = Math.max(centerSize, minCenterSize);
    }

    @Override
    public InputStream getStream(String originalImageUri, Object extra) throws IOException {
        // Set only for the three map schemes, so the short-stream check after the fetch applies to
        // them alone.
        boolean baiduImage = false;
        AppResourceUriScheme scheme = AppResourceUriScheme.ofUri(originalImageUri);

        String convertedImageUri = originalImageUri;
        if (scheme == AppResourceUriScheme.BAIDU_STATIC_TRACE) {
            ImgUri imgUri = createTraceUri(originalImageUri);
            Log.d(TAG, imgUri.url);
            LogUtils.writeServicesLog(TAG, imgUri.url);
            convertedImageUri = imgUri.url;
            baiduImage = true;
        } else if (scheme == AppResourceUriScheme.BAIDU_STATIC_TRACE_POINTS) {
            ImgUri imgUri = createTracePointsUri(originalImageUri);
            Log.d(TAG, imgUri.url);
            LogUtils.writeServicesLog(TAG, imgUri.url);
            convertedImageUri = imgUri.url;
            baiduImage = true;
        } else if (scheme == AppResourceUriScheme.BAIDU_STATIC_POINT) {
            // Starts as CONVERT_FAILED_URI; a failed crop or parse, or a missing point or
            // coordinate type, leaves it so and the throw below fires.
            ImgUri imgUri = new ImgUri();
            String dataJson = null;
            try {
                dataJson = AppResourceUriScheme.BAIDU_STATIC_POINT.crop(originalImageUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (MyTextUtils.isNotBlank(dataJson)) {
                AppResourceUriScheme.UriDataBaiduStaticPoint extraObj = null;
                try {
                    extraObj = MyJsonUtils.jsonToBean(dataJson, AppResourceUriScheme.UriDataBaiduStaticPoint.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (extraObj != null) {
                    if (extraObj.point != null && extraObj.coordinateType != null) {
                        // A null markerSize falls back to MIDDLE, while width, height and zoom are
                        // passed exactly as parsed, with no defaults.
                        createBaiduPointImageUri(extraObj.point.lat, extraObj.point.lng, CoordinateType.ofName(extraObj.coordinateType), imgUri,
                                extraObj.width, extraObj.height, extraObj.zoom,
                                (extraObj.markerSize == null ? AppResourceUriScheme.UriDataBaiduStaticPoint.MarkerSize.MIDDLE : extraObj.markerSize).getValue(),
                                extraObj.markerLabel,
                                extraObj.markerColor
                        );
                    }
                }
            }
            Log.d(TAG, imgUri.url);
            LogUtils.writeServicesLog(TAG, imgUri.url);
            convertedImageUri = imgUri.url;
            baiduImage = true;
        } else if (scheme == AppResourceUriScheme.CIRCLE_AVATAR) {
            // Pre-set to the failure sentinel; only a successfully saved composite image replaces
            // it with a file URI.
            convertedImageUri = CONVERT_FAILED_URI;
            String dataJson = null;
            try {
                dataJson = AppResourceUriScheme.CIRCLE_AVATAR.crop(originalImageUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (MyTextUtils.isNotBlank(dataJson)) {
                AppResourceUriScheme.UriDataCircleAvatar urlData = null;
                try {
                    urlData = MyJsonUtils.jsonToBean(dataJson, AppResourceUriScheme.UriDataCircleAvatar.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Requires a group id, because it names the saved file and the status record, and
                // at least one image URL.
                if (urlData != null && MyTextUtils.isNotBlank(urlData.groupId) && urlData.imageUrls != null && urlData.imageUrls.size() > 0) {
                    //1.获取每个图片
                    boolean isImageComplete = true;
                    ArrayList<Bitmap> imageBitmaps = new ArrayList<Bitmap>();
                    for (String url : urlData.imageUrls) {
                        Log.i(TAG, "load circle avatar image:" + url);
                        // A fresh listener per URL; its bitmap is read right after the load call,
                        // so it holds a value only if onComplete has run by then.
                        CircleAvatarImageLoadListener loadListener = new CircleAvatarImageLoadListener();
                        ServerImageLoader.getInstance().getImageFromCacheOrLoadFromServer(false, url, loadListener);
                        // Null bitmaps are still added, keeping list positions aligned with
                        // imageUrls for getNewGroupBitmap.
                        imageBitmaps.add(loadListener.bitmap);
                        // A blank URL never marks the set incomplete; only a non-blank URL whose
                        // bitmap is missing does.
                        if (MyTextUtils.isNotBlank(url)) {
                            if (loadListener.bitmap == null) {
                                isImageComplete = false;
                            }
                        }
                    }
                    //2.拼接图片
                    Bitmap avatarbitmap = ImageUtils.getNewGroupBitmap(mContext, R.drawable.icon_def_ring_avatar_user, mCircleAvatarSizePx, imageBitmaps);
                    //3.保存图片
                    String path = null;
                    // path is assigned inside the condition and, by short-circuit, only when a
                    // composite bitmap exists; a failed save keeps the sentinel.
                    if (avatarbitmap != null && FileUtils.saveBitmapToPngFile(avatarbitmap, path = LocalFliePathConfig.createCircleAvatarImageSavePath(mContext, urlData.groupId))) {
                        convertedImageUri = Uri.fromFile(new File(path)).toString();
                        Log.d(TAG, "circleImage imageUri:" + convertedImageUri);
                        //更新状态
                        AppHelper appHelper = AppHelper.getInstance();
                        // Records for this user and group whether every non-blank image loaded, as
                        // complete or incomplete.
                        appHelper.getCircleAvatarData().saveImageStatus(appHelper.getUserId(), urlData.groupId, isImageComplete ? "complete" : "incomplete");
                    }
                }
            }
        }

        // Reached when any scheme's conversion failed; URIs of other schemes pass through
        // unchanged.
        if (CONVERT_FAILED_URI.equals(convertedImageUri)) {
            throw new RuntimeException("convert imageUri failed");
        }
        InputStream inputStream = super.getStream(convertedImageUri, extra);
        Log.d(TAG, "inputStream length:" + inputStream.available());
        // A map response with fewer than 1024 bytes available counts as invalid, and the stream is
        // closed before the IOException is thrown.
        if (baiduImage && inputStream != null && inputStream.available() < 1024) {
            int length = inputStream.available();
            inputStream.close();
            throw new IOException("invalid baidu image, stream length:" + length);
        }
        return inputStream;
    }

    /**
     * Parses car id and time range from the URI and asks CarWebService for the track points. Only
     * onSuccess writes imgUri.url; onFailure and onError leave the sentinel, so the returned url
     * holds whatever the callback has written by the time this returns.
     */
    private static ImgUri createTraceUri(String imageUri) {
        ImgUri imgUri = new ImgUri();
        String dataJson = null;
        try {
            dataJson = AppResourceUriScheme.BAIDU_STATIC_TRACE.crop(imageUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (MyTextUtils.isNotBlank(dataJson)) {
            AppResourceUriScheme.UriDataBaiduStaticTrace extraObj = null;
            try {
                extraObj = MyJsonUtils.jsonToBean(dataJson, AppResourceUriScheme.UriDataBaiduStaticTrace.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (extraObj != null) {
                CarWebService.getInstance().getCarTrackPoints(false, extraObj.carId, extraObj.startTime, extraObj.endTime,
                        new MyAppServerGetTaskCallback<GetTrackPointsTask.QueryParams, GetTrackPointsTask.ResJO>() {
                            @Override
                            public void onSuccess(GetTrackPointsTask.QueryParams queryParams, Void reqHeader, GetTrackPointsTask.ResJO resBodyJO) {
                                List<TrackPoint> list = resBodyJO.result;
                                MyImageDownloader.createBaiduTraceImageUri(MyImageDownloader.convertPoints(list), imgUri, BAIDU_STATIC_TRACE_WIDTH, BAIDU_STATIC_TRACE_HEIGHT);
                            }

                            @Override
                            public void onFailure(GetTrackPointsTask.QueryParams queryParams, Void reqHeader, GetTrackPointsTask.ResJO resBodyJO) {

                            }

                            @Override
                            public void onError(Throwable t) {

                            }
                        }
                );
            }
        }
        return imgUri;
    }

    private static ImgUri createTracePointsUri(String imageUri) {
        ImgUri imgUri = new ImgUri();
        String dataJsonTracePoints = null;
        try {
            dataJsonTracePoints = AppResourceUriScheme.BAIDU_STATIC_TRACE_POINTS.crop(imageUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (MyTextUtils.isNotBlank(dataJsonTracePoints)) {
            List<MessageBody.ReceivedCntTrace.Point> tracePoints = null;
            try {
                // The TypeToken gives the parser the element type of the list, so entries become
                // MessageBody.ReceivedCntTrace.Point objects.
                Type listType = new TypeToken<ArrayList<MessageBody.ReceivedCntTrace.Point>>() {}.getType();
                tracePoints = (ArrayList<MessageBody.ReceivedCntTrace.Point>) MyJsonUtils.jsonToBean(dataJsonTracePoints, listType);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty or unparsable list leaves the sentinel in place.
            if (tracePoints != null && tracePoints.size() > 0) {
                createBaiduTraceImageUri(convertTracePoints(tracePoints), imgUri, BAIDU_STATIC_TRACE_POINTS_WIDTH, BAIDU_STATIC_TRACE_POINTS_HEIGHT);
            }
        }
        return imgUri;
    }

    /**
     * Builds the markers and the path from the same points; empty input returns at once and leaves
     * url as it was.
     */
    private static void createBaiduTraceImageUri(ArrayList<Point> list, ImgUri imgUri, int width, int height) {
        if (list == null || list.size() == 0) {
            return;
        }

        // Sampling step: up to 50 points use step 1; 120 points give 120/50 = 2, so indexes 0, 2,
        // …, 118 plus the last, 61 in all; 99 points give 1, so all 99 are kept.
        int aniSpace = 1;
        if (list.size() > TRACE_POINT_COUNT_LIMIT) {
            aniSpace = list.size() / TRACE_POINT_COUNT_LIMIT;
        }

        int endIndex = list.size() - 1;
        StringBuilder pointsB = new StringBuilder();
        StringBuilder tempB = new StringBuilder();
        // Markers list the last point, then the first, separated by a bar.
        MyImageDownloader.appendPoint(tempB, list.get(endIndex));
        pointsB.append(tempB);
        pointsB.append("|");
        tempB = new StringBuilder();
        MyImageDownloader.appendPoint(tempB, list.get(0));
        pointsB.append(tempB);
        String markers = pointsB.toString();

        StringBuilder pathsB = new StringBuilder();
        int point;
        for (int x = 0; x < endIndex; x += aniSpace ) { // 最后一个点在循环后单独追加
            point = x;
            StringBuilder tempbuilder = new StringBuilder();
            MyImageDownloader.appendPoint(tempbuilder, list.get(point));
            String top = tempbuilder.toString();
            pathsB.append(top);
            pathsB.append(";");
        }

        // With step 2 and 120 points the loop stops at index 118, so without this append the final
        // point 119 would be missing from the path.
        point = endIndex;
        StringBuilder temppathsb = new StringBuilder();
        MyImageDownloader.appendPoint(temppathsb, list.get(point));
        String paths = temppathsb.toString();
        pathsB.append(paths);
        paths = pathsB.toString();

        if (MyTextUtils.isNotBlank(markers) && MyTextUtils.isNotBlank(paths)) {
            imgUri.url = BAIDU_STATIC_TRACE_URL.replace("@markers", markers);
            // A single point gives endIndex 0, so the image shows only the two markers and no
            // path.
            if (endIndex > 0) {
                 imgUri.url += ("&paths=" + paths);
            }
        }
        // Runs unconditionally; if the blank check failed, url is still the sentinel, which has no
        // placeholders and stays unchanged.
        imgUri.url = imgUri.url.replace("@width", String.valueOf(width)).replace("@height", String.valueOf(height));
    }

    /**
     * Lat or lng below 1, or a null type, returns early with the sentinel, so a point at 0,0 fails
     * conversion.
     */
    private static void createBaiduPointImageUri(double lat, double lng,
                                                 CoordinateType coordinateType,
                                                 ImgUri imgUri, int width, int height, int zoom,
                                                 String markerSize, String markerLabel, String markerColor) {
        if (lat < 1 ||
                lng < 1 ||
                coordinateType == null) {
            return;
        }
        double latT = lat;
        double lngT = lng;
        // Every type other than BD09_LL is passed to the WGS84 conversion, and latT and lngT are
        // then read back from coordT.
        if (coordinateType != CoordinateType.BD09_LL) {
            PeldenoMapLatLng coordT = new PeldenoMapLatLng(lat, lng);
            PeldenoMapUtils.coordinateFromWgs84ToBaidu(coordT);
            latT = coordT.lat;
            lngT = coordT.lng;
        }

        // Longitude is written before latitude, the reverse of the parameter order.
        String markers = String.valueOf(lngT) + "," + String.valueOf(latT);
        imgUri.url = BAIDU_STATIC_POINT_URL.replace("@markers", markers);
        // String.valueOf turns a null label or color into the text null.
        imgUri.url = imgUri.url.replace("@width", String.valueOf(width))
                .replace("@height", String.valueOf(height))
                .replace("@zoom", String.valueOf(zoom))
                .replace("@markerSize", String.valueOf(markerSize))
                .replace("@markerLabel", String.valueOf(markerLabel))
                .replace("@markerColor", String.valueOf(markerColor));
    }

    /**
     * Every point is treated as WGS84 and converted on its own; a null point appends nothing.
     */
    private static void appendPoint(StringBuilder b, Point location) {
        if (location != null) {
            PeldenoMapLatLng coord = new PeldenoMapLatLng(location.lat, location.lng);
            PeldenoMapUtils.coordinateFromWgs84ToBaidu(coord);
            b.append(coord.lng).append(",").append(coord.lat);
        }
    }

    /**
     * Copies lat and lng into Point and drops null entries, so the result can be shorter than the
     * source; null or empty input gives an empty list.
     */
    private static ArrayList<Point> convertTracePoints(List<MessageBody.ReceivedCntTrace.Point> srcList) {
        ArrayList<Point> desList = new ArrayList<Point>();
        if (srcList != null && srcList.size() >= 1) {
            Point one;
            for (MessageBody.ReceivedCntTrace.Point tracePoint : srcList) {
                if (tracePoint != null) {
                    one = new Point(tracePoint.lat, tracePoint.lng);
                    desList.add(one);
                }
            }
        }
        return desList;
    }

    /**
     * Same conversion as convertTracePoints, for points from the track query response.
     */
    private static ArrayList<Point> convertPoints(List<TrackPoint> srcList) {
        ArrayList<Point> desList = new ArrayList<Point>();
        if (srcList != null && srcList.size() >= 1) {
            Point one;
            for (TrackPoint tracePoint : srcList) {
                if (tracePoint != null) {
                    one = new Point(tracePoint.lat, tracePoint.lng);
                    desList.add(one);
                }
            }
        }
        return desList;
    }

    /**
     * Mutable holder so the builders, including the anonymous callback in createTraceUri, can
     * write the URL; it starts as the failure sentinel.
     */
    private static class ImgUri {
        public String url = CONVERT_FAILED_URI;

        public ImgUri() {
        }
    }

    /**
     * Plain latitude and longitude pair shared by the trace builders.
     */
    public final static class Point {
        public double lat;
        public double lng;

        public Point(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }
    }

    /**
     * Keeps only the last bitmap delivered; the image URI passed to onComplete is ignored.
     */
    private final static class CircleAvatarImageLoadListener implements ServerImageLoader.LoadListener{
        public Bitmap bitmap;

        @Override
        public void onComplete(String imageUri, Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

}
