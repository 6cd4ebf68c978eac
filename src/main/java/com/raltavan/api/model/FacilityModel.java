/*
 * Holds one facility's details as an Android data-binding bean: each property has a @Bindable
 * getter that layouts and other callers read through, and a plain setter. Every value except the
 * integer id is text, coordinates included, so nothing here parses or range-checks it. Because the
 * String getters rewrite their fields as they read, the state that a later step sees depends on
 * which getters ran first. toSpot copies the id, name, main image, detail text, coordinates and
 * address fields into a new Spot tagged as spot type 3.
 */
package com.raltavan.api.model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import java.io.Serializable;

/**施設模型
 * @Title: FacilityModel
 */
public class FacilityModel extends BaseObservable implements Serializable {
    /**
     * The getters below change state: every String getter turns an empty string
     * into null and writes that null back into the field. After the first read the field holds
     * null, not "". The setters store values as given, empty strings included.
     */
    private int spotId;//（系统内部）スポットＩＤ
    private String spotName;//施設名称中
    private String perfecture;//都道府県
    private String addressPart1;//（中国）市県町村
    private String addressPart2;//（中国）住所
    private String gpsLatitude;//緯度
    private String gpsLongitude;//経度
    private String tel;//（中国）電話番号
    private String url;//（中国）ＵＲＬ
    private String spotTime;//（中国）営業時間
    private String holidays;//（中国）休業日
    private String trafficInfo;//（中国）アクセス
    private String appeal;//一言ＰＲ中
    private String detailAppeal;//（中国）本文中国語以外の場合は必須
    private String cardPay;//（中国）支払方法
    private String mobilePay;//（中国）モバイル決済
    private String chineseFlg;//（固定）中国語ＯＫフラグ
    private String freeTax;//（中国）免税
    private String spotImage;//（中国）メイン写真
    private String categoryStep1Id;//施設カテゴリ１（固定）
    private String categoryStep2Id;//施設カテゴリ２
    private String categoryStep3Id;//施設カテゴリ３
    private String spotImageMin;//（中国）参考图
    private String detailAppealJP;//（日本語）本文
    private String accessTime;//（中国）交通

    /**
     * The id is a primitive int, so it has no empty case: an instance whose setter was never
     * called reports 0, and toSpot passes that 0 on.
     */
    @Bindable
    public int getSpotId() {
        return spotId;
    }

    public void setSpotId(int spotId) {
        this.spotId = spotId;
    }

    @Bindable
    public String getSpotName() {
        // An empty name comes back as null, like the other String fields.
        if ("".equals(spotName)) {
            spotName = null;
        }
        return spotName;
    }

    public void setSpotName(String spotName) {
        this.spotName = spotName;
    }

    @Bindable
    public String getPerfecture() {
        // The literal is the receiver of equals, so a field that is already null fails the test
        // and is returned as null without a NullPointerException.
        if ("".equals(perfecture)) {
            perfecture = null;
        }
        return perfecture;
    }

    public void setPerfecture(String perfecture) {
        this.perfecture = perfecture;
    }

    @Bindable
    public String getAddressPart1() {
        // Only the exact empty string is matched: a value of one space or other whitespace is
        // neither trimmed nor nulled and reaches the caller as it was set.
        if ("".equals(addressPart1)) {
            addressPart1 = null;
        }
        return addressPart1;
    }

    public void setAddressPart1(String addressPart1) {
        this.addressPart1 = addressPart1;
    }

    @Bindable
    public String getAddressPart2() {
        if ("".equals(addressPart2)) {
            addressPart2 = null;
        }
        return addressPart2;
    }

    public void setAddressPart2(String addressPart2) {
        this.addressPart2 = addressPart2;
    }

    @Bindable
    public String getGpsLatitude() {
        // Coordinates stay strings, so a caller that parses this value must handle null:
        // setGpsLatitude("") followed by this read yields null, not "" and not 0.
        if ("".equals(gpsLatitude)) {
            gpsLatitude = null;
        }
        return gpsLatitude;
    }

    public void setGpsLatitude(String gpsLatitude) {
        this.gpsLatitude = gpsLatitude;
    }

    @Bindable
    public String getGpsLongitude() {
        if ("".equals(gpsLongitude)) {
            gpsLongitude = null;
        }
        return gpsLongitude;
    }

    public void setGpsLongitude(String gpsLongitude) {
        this.gpsLongitude = gpsLongitude;
    }

    @Bindable
    public String getTel() {
        if ("".equals(tel)) {
            tel = null;
        }
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    @Bindable
    public String getUrl() {
        if ("".equals(url)) {
            url = null;
        }
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Bindable
    public String getSpotTime() {
        if ("".equals(spotTime)) {
            spotTime = null;
        }
        return spotTime;
    }

    public void setSpotTime(String spotTime) {
        this.spotTime = spotTime;
    }

    @Bindable
    public String getHolidays() {
        if ("".equals(holidays)) {
            holidays = null;
        }
        return holidays;
    }

    public void setHolidays(String holidays) {
        this.holidays = holidays;
    }

    @Bindable
    public String getTrafficInfo() {
        if ("".equals(trafficInfo)) {
            trafficInfo = null;
        }
        return trafficInfo;
    }

    public void setTrafficInfo(String trafficInfo) {
        this.trafficInfo = trafficInfo;
    }

    @Bindable
    public String getAppeal() {
        if ("".equals(appeal)) {
            appeal = null;
        }
        return appeal;
    }

    public void setAppeal(String appeal) {
        this.appeal = appeal;
    }

    @Bindable
    public String getDetailAppeal() {
        // Because of the write-back, reading this once changes what toSpot copies: after
        // setDetailAppeal(""), a toSpot call made first gives the Spot a detail of "", while the
        // same call made after this getter gives it null.
        if ("".equals(detailAppeal)) {
            detailAppeal = null;
        }
        return detailAppeal;
    }

    public void setDetailAppeal(String detailAppeal) {
        this.detailAppeal = detailAppeal;
    }

    @Bindable
    public String getCardPay() {
        if ("".equals(cardPay)) {
            cardPay = null;
        }
        return cardPay;
    }

    public void setCardPay(String cardPay) {
        this.cardPay = cardPay;
    }

    @Bindable
    public String getMobilePay() {
        if ("".equals(mobilePay)) {
            mobilePay = null;
        }
        return mobilePay;
    }

    public void setMobilePay(String mobilePay) {
        this.mobilePay = mobilePay;
    }

    @Bindable
    public String getChineseFlg() {
        // Java serialization writes each field as it currently is, so two instances given the same
        // "" input can serialize "" or null, depending on whether this getter was read first.
        if ("".equals(chineseFlg)) {
            chineseFlg = null;
        }
        return chineseFlg;
    }

    public void setChineseFlg(String chineseFlg) {
        this.chineseFlg = chineseFlg;
    }

    @Bindable
    public String getFreeTax() {
        if ("".equals(freeTax)) {
            freeTax = null;
        }
        return freeTax;
    }

    public void setFreeTax(String freeTax) {
        this.freeTax = freeTax;
    }

    @Bindable
    public String getSpotImage() {
        if ("".equals(spotImage)) {
            spotImage = null;
        }
        return spotImage;
    }

    public void setSpotImage(String spotImage) {
        this.spotImage = spotImage;
    }

    /**
     * Nothing in this class fixes the category values: each setter accepts any string, and the
     * three category levels are stored independently, with no check that they agree.
     */
    @Bindable
    public String getCategoryStep1Id() {
        if ("".equals(categoryStep1Id)) {
            categoryStep1Id = null;
        }
        return categoryStep1Id;
    }

    public void setCategoryStep1Id(String categoryStep1Id) {
        this.categoryStep1Id = categoryStep1Id;
    }

    @Bindable
    public String getCategoryStep2Id() {
        if ("".equals(categoryStep2Id)) {
            categoryStep2Id = null;
        }
        return categoryStep2Id;
    }

    public void setCategoryStep2Id(String categoryStep2Id) {
        this.categoryStep2Id = categoryStep2Id;
    }

    @Bindable
    public String getCategoryStep3Id() {
        if ("".equals(categoryStep3Id)) {
            categoryStep3Id = null;
        }
        return categoryStep3Id;
    }

    public void setCategoryStep3Id(String categoryStep3Id) {
        this.categoryStep3Id = categoryStep3Id;
    }

    @Bindable
    public String getSpotImageMin() {
        if ("".equals(spotImageMin)) {
            spotImageMin = null;
        }
        return spotImageMin;
    }

    public void setSpotImageMin(String spotImageMin) {
        this.spotImageMin = spotImageMin;
    }

    @Bindable
    public String getDetailAppealJP() {
        if ("".equals(detailAppealJP)) {
            detailAppealJP = null;
        }
        return detailAppealJP;
    }

    public void setDetailAppealJP(String detailAppealJP) {
        this.detailAppealJP = detailAppealJP;
    }

    @Bindable
    public String getAccessTime() {
        if ("".equals(accessTime)) {
            accessTime = null;
        }
        return accessTime;
    }

    public void setAccessTime(String accessTime) {
        this.accessTime = accessTime;
    }

    /**
     *  转成 概况对象
     */
    public Spot toSpot() {
        // Reads the fields directly rather than through the getters, so no empty-to-null
        // conversion happens here and the Spot gets exactly what the fields hold at call time.
        // Tel, url, opening hours, payment flags and categories are not carried over, and
        // detailAppeal, not detailAppealJP, becomes the Spot's detail.
        Spot spot = new Spot();
        spot.setSpotId(spotId);
        spot.setSpotName(spotName);
        spot.setSpotImage(spotImage);
        spot.setSpotDetail(detailAppeal);
        spot.setGpsLatitude(gpsLatitude);
        spot.setGpsLongitude(gpsLongitude);
        spot.setSpotType(3);//3:施設
        spot.setPerfecture(perfecture);
        spot.setAddressPart1(addressPart1);
        spot.setAddressPart2(addressPart2);
        return spot;
    }
}
