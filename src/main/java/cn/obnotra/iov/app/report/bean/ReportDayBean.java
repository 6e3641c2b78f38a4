/*
 * Holds one day's report for display: a day record plus lists of events, medals, event plans,
 * warnings and a banner. Data comes either from another bean through setData, or from a stored
 * ReportDataInfo through setDayInfo, whose JSON strings are parsed by MyJsonUtils. setDayData
 * copies the nested record's mileage, fuel, speed, duration and price into public fields so
 * readers need not walk the record. A string whose parse throws leaves its field unchanged instead
 * of aborting the whole load.
 */
package cn.obnotra.iov.app.report.bean;

import cn.obnotra.iov.app.data.content.ReportDataInfo;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ReportDayBean {

    /**
     * Overwritten by the day record's time whenever setDayData receives a non-null record.
     */
    public long day;
    private ReportDataBean.DayData dayData;
    private List<Event> events;
    private List<Medal> monthMedals;
    private List<Medal> dayMedals;
    public int festivalSign;
    public String festivalName;

    private List<EventPlan> eventPlans;
    private List<Warn>warns;
    private Banner banner;

    public double tmile;
    private int traceNumber;
    public double fuel;
    public double mile;
    public double kmph;
    public long duration;
    public double hfuel;
    public double price;



    /**
     * Merges another bean into this one: each part that is null in the source keeps this bean's
     * value. Lists are shared by reference, not copied, and festivalSign and festivalName are not
     * taken over.
     */
    public void setData(ReportDayBean bean) {
        if (bean.getDayData() != null) {
            setDayData(bean.getDayData());
        }
        if (bean.getEvents() != null) {
            events = bean.getEvents();
        }
        if (bean.getMonthMedals() != null) {
            monthMedals = bean.getMonthMedals();
        }
        if (bean.getDayMedals() != null) {
            dayMedals = bean.getDayMedals();
        }
        if (bean.getEventPlans() != null) {
            eventPlans = bean.getEventPlans();
        }
        if (bean.getWarns() != null) {
            warns = bean.getWarns();
        }
        if (bean.getBanner() != null) {
            banner = bean.getBanner();
        }
    }

    public ReportDataBean.DayData getDayData() {
        return dayData;
    }
    /**
     * A null record is ignored. A null tmile becomes 0; a missing trace or record leaves
     * traceNumber or the record-derived fields at their previous values.
     */
    public void setDayData(ReportDataBean.DayData dayData) {
        if (dayData != null) {
            this.dayData = dayData;
            this.day = dayData.time;
            this.tmile = dayData.tmile == null ? 0 : dayData.tmile.doubleValue();
            if (dayData.trace != null) {
                this.traceNumber = dayData.trace.tracenum;
            }
            if (dayData.record != null){
                fuel  = dayData.record.fule;
                mile = dayData.record.mile;
                kmph = dayData.record.speed;
                // The cast to long drops any fractional part of the recorded duration.
                duration = (long)dayData.record.duation;
                hfuel = dayData.record.hfule;
                price = dayData.record.price;
            }
        }
    }
    /**
     * Parse errors are swallowed silently; if parsing fails, the previous record stays and is
     * applied again, re-deriving the same fields.
     */
    public void setDayDataStr(String dayData) {
        try {
            this.dayData = MyJsonUtils.jsonToBean(dayData, ReportDataBean.DayData.class);
        } catch (Exception e) {
        }
        if (this.dayData != null) {
            setDayData(this.dayData);
        }
    }

    public List<Event> getEvents() {
        return events;
    }

    /**
     * Unlike the other list setters, a null list is ignored here rather than clearing the field.
     */
    public void setEvent(List<Event> events) {
        if (events != null) {
            this.events = events;
        }
    }

    public void setEventStr(String events) {
        try {
            this.events = MyJsonUtils.jsonToBean(events, new TypeToken<List<Event>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<Medal> getDayMedals() {
        return dayMedals;
    }

    /**
     * The JSON is a CommonMedal wrapper whose medal list is taken; a null parse result leaves the
     * current list unchanged.
     */
    public void setDayMedals(String medals) {
        try {
            ReportDataBean.CommonMedal medal = MyJsonUtils.jsonToBean(medals, ReportDataBean.CommonMedal.class);
            if (medal != null) {
                this.dayMedals = medal.medal;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDay(long time) {
        this.day = time;
    }

    /**
     * Accepts null, which clears the day medals.
     */
    public void setDayMedal(List<Medal> dayMedals) {
        this.dayMedals = dayMedals;
    }

    public List<Medal> getMonthMedals() {
        return monthMedals;
    }

    /**
     * Same wrapper parsing as setDayMedals, storing into the month list.
     */
    public void setMonthMedals(String medals) {
        try {
            ReportDataBean.CommonMedal medal = MyJsonUtils.jsonToBean(medals, ReportDataBean.CommonMedal.class);
            if (medal != null) {
                this.monthMedals = medal.medal;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMonthMedal(List<Medal> monthMedals) {
        this.monthMedals = monthMedals;
    }

    public List<EventPlan> getEventPlans() {
        return eventPlans;
    }

    public void setEventPlans(String events) {
        try {
            this.eventPlans = MyJsonUtils.jsonToBean(events, new TypeToken<List<EventPlan>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts null and clears the plans, unlike setEvent.
     */
    public void setEventPlans(List<EventPlan> events) {
        this.eventPlans = events;
    }

    public List<Warn> getWarns() {
        return warns;
    }

    public void setWarns(String warns) {
        try {
            this.warns = MyJsonUtils.jsonToBean(warns, new TypeToken<List<Warn>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts null, which clears the warnings.
     */
    public void setWarns(List<Warn> warns) {
        this.warns = warns;
    }

    public Banner getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        try {
            this.banner = MyJsonUtils.jsonToBean(banner, Banner.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts null, which clears the banner.
     */
    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    /**Strinbg dayData从本地读取出来的需要经过MyJsonUtils转为  ReportDataBean.DayData
     * String events 需要转为  List<Event> */
    public void setDayInfo(ReportDataInfo dayInfo) {
        // day is set first but is replaced by the record's time when dayDatas parses to a non-null
        // record, so the stored dayTime only survives when the record is absent or unreadable.
        day = dayInfo.dayTime;
        setDayDataStr(dayInfo.dayDatas);
        setEventStr(dayInfo.events);
        setMonthMedals(dayInfo.monthMedals);
        setDayMedals(dayInfo.medals);
        setEventPlans(dayInfo.planData);
        setWarns(dayInfo.tipData);
        setBanner(dayInfo.bannerData);
    }


}
