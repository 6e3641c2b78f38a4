package cn.obnotra.iov.app.report.presenter;

import cn.obnotra.iov.app.data.database.DbHelperReportInfo;
import cn.obnotra.iov.app.report.bean.Event;
import cn.obnotra.iov.app.report.bean.ReportDataBean;
import cn.obnotra.iov.app.sys.AppHelper;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Reads a car's stored report data off the main thread and hands it to the caller on the main
 * thread (null when the read failed).
 */
public final class ReportService {

    private ReportService() {
    }

    public static void getDayMedalsFromDB(final String carId, Action1<List<ReportDataBean.CommonMedal>> onResult) {
        read(new Callable<List<ReportDataBean.CommonMedal>>() {
            @Override
            public List<ReportDataBean.CommonMedal> call() {
                return DbHelperReportInfo.getCarDayMedals(AppHelper.getInstance().getUserId(), carId);
            }
        }, onResult);
    }

    public static void getMonthMedalsFromDB(final String carId, Action1<List<ReportDataBean.CommonMedal>> onResult) {
        read(new Callable<List<ReportDataBean.CommonMedal>>() {
            @Override
            public List<ReportDataBean.CommonMedal> call() {
                return DbHelperReportInfo.getCarMonthMedals(AppHelper.getInstance().getUserId(), carId);
            }
        }, onResult);
    }

    /** The car's events, newest day first. */
    public static void getEventSFromDB(final String carId, Action1<List<Event>> onResult) {
        read(new Callable<List<Event>>() {
            @Override
            public List<Event> call() {
                return DbHelperReportInfo.getCarEvents(AppHelper.getInstance().getUserId(), carId);
            }
        }, onResult);
    }

    private static <T> void read(Callable<T> reader, final Action1<T> onResult) {
        Observable.fromCallable(reader)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onResult, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onResult.call(null);
                    }
                });
    }
}
