/*
 * Holds one shop's listing as a serializable bean that also implements IShopInfo. Most fields
 * carry a @JSONInject key, and several of those keys differ from the field name; deleteFlg,
 * updateDate and the coupon, product and album lists carry none. Much of the text comes as a
 * Chinese field paired with a JP field. The getters return fields as stored, except two that turn
 * null into "". toSpot turns the shop into a Spot of type 3, parsing the string id to an int along
 * the way.
 */
package com.raltavan.api.model;

import com.zenvora.android.framework.convenient.json.JSONInject;
import com.raltavan.data.IShopInfo;

import java.io.Serializable;
import java.util.List;

/**店铺信息
 * @Title: ShopInfo
 */
public class ShopInfo implements Serializable, IShopInfo {
    /**
     * These codes are Strings, so matching one against a flag field needs equals rather than ==;
     * the class itself does not compare them.
     */
    public static final String FLG_1_APPOINT_EXPER_BAG_CHECK = "1";
    public static final String FLG_2_APPOINT_EXPER_EXPERIENCE = "2";
    public static final String FLG_7_CLOAK = "7";
    /**
     * A fixed id keeps older serialized shops readable after compatible field additions, since
     * Java serialization no longer derives it from the class shape.
     */
    private static final long serialVersionUID = 8881402150670091781L;
    @JSONInject("ecboSpaceId")
    private String ecboSpaceId;//ECBO的ID
    /**
     * The JSON key here is space_id, not shopId; toSpot later parses this string as the Spot's
     * integer id.
     */
    @JSONInject("space_id")
    private String shopId;            //店铺ID
    @JSONInject("name")
    private String shopName;           //店铺名称
    @JSONInject("shopNameJP")
    private String shopNameJP;           //日文店铺名称
    @JSONInject("prefecture")
    private String perfecture;            //都道府县
    @JSONInject("perfectureJP")
    private String perfectureJP;            //日文版_都道府县
    /**
     * Appeal and detail text each exist as a Chinese and a JP field with separate keys; toSpot
     * uses only detailAppeal, so a shop with only detailAppealJP filled gives the Spot a null
     * detail.
     */
    @JSONInject("appeal")
    private String appeal;           //概要中文
    @JSONInject("appealJP")
    private String appealJP;           //概要日文
    @JSONInject("detailAppeal")
    private String detailAppeal; //本文中文
    @JSONInject("detailAppealJP")
    private String detailAppealJP; //本文日文
    @JSONInject("addressPart1")
    private String addressPart1;       //市區町村中文
    @JSONInject("addressPart1JP")
    private String addressPart1JP;       //市區町村日文
    @JSONInject("addressPart2")
    private String addressPart2;    //番地中文
    @JSONInject("addressPart2JP")
    private String addressPart2JP;    //番地日文
    /**
     * The day and night budgets are separate strings; nothing here checks that they are numeric or
     * compares them.
     */
    @JSONInject("perBudgetDay")
    private String perBudgetDay;       //预算额
    @JSONInject("perBudgetNight")
    private String perBudgetNight;    //预算额
    /**
     * Every new instance starts with "10000" here, so it reports that value until a setter or
     * injected value replaces it; categoryStep2Id and categoryStep3Id start as null.
     */
    @JSONInject("categoryStep1Id")
    private String categoryStep1Id = "10000";     //服务种类別1ID
    @JSONInject("categoryStep2Id")
    private String categoryStep2Id;    //服务种类別2ID
    @JSONInject("categoryStep3Id")
    private String categoryStep3Id;  //服务种类別3ID
    @JSONInject("tel")
    private String tel;                //TEL
    @JSONInject("shopTime")
    private String shopTime;    //营业时间中文
    @JSONInject("shopTimeJP")
    private String shopTimeJP;    //营业时间日文
    @JSONInject("holidays")
    private String holidays;           //定休日中文
    @JSONInject("holidaysJP")
    private String holidaysJP;           //定休日日文
    @JSONInject("cardPay")
    private String cardPay;   //カード利用
    @JSONInject("url")
    private String url;                //URL中文
    @JSONInject("urlJP")
    private String urlJP;                //URL日文
    /**
     * The coordinates are keyed latitude and longitude but held as text in gpsLatitude and
     * gpsLongitude.
     */
    @JSONInject("latitude")
    private String gpsLatitude;        //緯度
    @JSONInject("longitude")
    private String gpsLongitude;       //経度
    @JSONInject("freeTax")
    private String freeTax;   //免税

    @JSONInject("trafficInfo")
    private String trafficInfo;
    @JSONInject("trafficInfoJP")
    private String trafficInfoJP;
    /**
     * commentSum and scoreAvg are primitives, so a shop whose values are never set reads as 0 and
     * 0.0 rather than null.
     */
    @JSONInject("commentSum")
    private int commentSum;
    @JSONInject("scoreAvg")
    private float scoreAvg;
    /**
     * appointExperFlg and appointUrl are stored independently; nothing here ties a URL to a given
     * flag value.
     */
    @JSONInject("appointExperFlg")
    private String appointExperFlg; //预约体验FLG
    @JSONInject("appointUrl")
    private String appointUrl; //预约体验URL

    @JSONInject("shopImageMin")
    private String shopImageMin; //店铺样子（小）
    /**
     * The large image comes from main_image_url; this is the image toSpot hands to the Spot, not
     * shopImageMin.
     */
    @JSONInject("main_image_url")
    private String shopImage; //店铺样子（大）
    private String deleteFlg;

    /**
     * 更新日期 update_date
     */
    private String updateDate;

    /**
     * The want and go flags and their counts are all held as strings, and their getters return
     * them unchanged, null included.
     */
    @JSONInject("wantFlg")
    private String wantFlg; //用户想去
    @JSONInject("goFlg")
    private String goFlg;   //用户去过
    @JSONInject("wantNum")
    private String wantNum;
    @JSONInject("goNum")
    private String goNum;
    /**
     * The three lists carry no JSON key either; Java serialization writes them along with the
     * shop, so their element types must be serializable for writing to succeed.
     */
    private List<Coupon> coupons;        // 优惠券
    private List<Product> popularityProducts;  // 人气商品
    private List<AlbumItem> albumItems;  // 相册

    /**
     * ecboSpaceId and shopId are separate keys and are never derived from each other here; only
     * shopId reaches toSpot.
     */
    public String getEcboSpaceId() {
        return ecboSpaceId;
    }

    public void setEcboSpaceId(String ecboSpaceId) {
        this.ecboSpaceId = ecboSpaceId;
    }

    public String getWantNum() {
        return wantNum;
    }

    public void setWantNum(String wantNum) {
        this.wantNum = wantNum;
    }

    public String getGoNum() {
        return goNum;
    }

    public void setGoNum(String goNum) {
        this.goNum = goNum;
    }

    public String getWantFlg() {
        return wantFlg;
    }

    public void setWantFlg(String wantFlg) {
        this.wantFlg = wantFlg;
    }

    public String getGoFlg() {
        return goFlg;
    }

    public void setGoFlg(String goFlg) {
        this.goFlg = goFlg;
    }

    public String getFreeTax() {
        return freeTax;
    }

    public void setFreeTax(String freeTax) {
        this.freeTax = freeTax;
    }

    public List<Product> getPopularityProducts() {
        return popularityProducts;
    }

    public void setPopularityProducts(List<Product> popularityProducts) {
        this.popularityProducts = popularityProducts;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getPerfecture() {
        return perfecture;
    }

    public void setPerfecture(String perfecture) {
        this.perfecture = perfecture;
    }

    public String getAppeal() {
        return appeal;
    }

    public void setAppeal(String appeal) {
        this.appeal = appeal;
    }

    public String getDetailAppeal() {
        return detailAppeal;
    }

    public void setDetailAppeal(String detailAppeal) {
        this.detailAppeal = detailAppeal;
    }

    public String getAddressPart1() {
        return addressPart1;
    }

    public void setAddressPart1(String addressPart1) {
        this.addressPart1 = addressPart1;
    }

    public String getAddressPart2() {
        return addressPart2;
    }

    public void setAddressPart2(String addressPart2) {
        this.addressPart2 = addressPart2;
    }

    public String getPerBudgetDay() {
        return perBudgetDay;
    }

    public void setPerBudgetDay(String perBudgetDay) {
        this.perBudgetDay = perBudgetDay;
    }

    public String getPerBudgetNight() {
        return perBudgetNight;
    }

    public void setPerBudgetNight(String perBudgetNight) {
        this.perBudgetNight = perBudgetNight;
    }

    public String getCategoryStep1Id() {
        return categoryStep1Id;
    }

    public void setCategoryStep1Id(String categoryStep1Id) {
        this.categoryStep1Id = categoryStep1Id;
    }

    public String getCategoryStep2Id() {
        return categoryStep2Id;
    }

    public void setCategoryStep2Id(String categoryStep2Id) {
        this.categoryStep2Id = categoryStep2Id;
    }

    public String getCategoryStep3Id() {
        return categoryStep3Id;
    }

    public void setCategoryStep3Id(String categoryStep3Id) {
        this.categoryStep3Id = categoryStep3Id;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getShopTime() {
        return shopTime;
    }

    public void setShopTime(String shopTime) {
        this.shopTime = shopTime;
    }

    public String getHolidays() {
        return holidays;
    }

    public void setHolidays(String holidays) {
        this.holidays = holidays;
    }

    public String getCardPay() {
        return cardPay;
    }

    public void setCardPay(String cardPay) {
        this.cardPay = cardPay;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getGpsLatitude() {
        return gpsLatitude;
    }

    public void setGpsLatitude(String gpsLatitude) {
        this.gpsLatitude = gpsLatitude;
    }

    public String getGpsLongitude() {
        return gpsLongitude;
    }

    public void setGpsLongitude(String gpsLongitude) {
        this.gpsLongitude = gpsLongitude;
    }

    public String getShopImage() {
        // Unlike getShopImageMin, this returns null when no large image was set.
        return shopImage;
    }

    public void setShopImage(String shopImage) {
        this.shopImage = shopImage;
    }

    public String getShopImageMin() {
        // Unlike the other getters here, this one replaces null with "" on read while leaving the
        // field null, so callers can use the result without a null check.
        return shopImageMin == null ? "" : shopImageMin;
    }

    public void setShopImageMin(String shopImageMin) {
        this.shopImageMin = shopImageMin;
    }

    /**
     * The list getters hand back the stored list itself, so changes a caller makes to it also
     * change this shop.
     */
    public List<Coupon> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
    }

    public String getShopNameJP() {
        return shopNameJP;
    }

    public void setShopNameJP(String shopNameJP) {
        this.shopNameJP = shopNameJP;
    }

    public String getPerfectureJP() {
        return perfectureJP;
    }

    public void setPerfectureJP(String perfectureJP) {
        this.perfectureJP = perfectureJP;
    }

    public String getAppealJP() {
        return appealJP;
    }

    public void setAppealJP(String appealJP) {
        this.appealJP = appealJP;
    }

    public String getDetailAppealJP() {
        return detailAppealJP;
    }

    public void setDetailAppealJP(String detailAppealJP) {
        this.detailAppealJP = detailAppealJP;
    }

    public String getAddressPart1JP() {
        return addressPart1JP;
    }

    public void setAddressPart1JP(String addressPart1JP) {
        this.addressPart1JP = addressPart1JP;
    }

    public String getAddressPart2JP() {
        return addressPart2JP;
    }

    public void setAddressPart2JP(String addressPart2JP) {
        this.addressPart2JP = addressPart2JP;
    }

    public String getShopTimeJP() {
        return shopTimeJP;
    }

    public void setShopTimeJP(String shopTimeJP) {
        this.shopTimeJP = shopTimeJP;
    }

    public String getHolidaysJP() {
        return holidaysJP;
    }

    public void setHolidaysJP(String holidaysJP) {
        this.holidaysJP = holidaysJP;
    }

    public String getUrlJP() {
        return urlJP;
    }

    public void setUrlJP(String urlJP) {
        this.urlJP = urlJP;
    }

    public String getTrafficInfo() {
        return trafficInfo;
    }

    public void setTrafficInfo(String trafficInfo) {
        this.trafficInfo = trafficInfo;
    }

    public String getTrafficInfoJP() {
        return trafficInfoJP;
    }

    public void setTrafficInfoJP(String trafficInfoJP) {
        this.trafficInfoJP = trafficInfoJP;
    }

    public List<AlbumItem> getAlbumItems() {
        return albumItems;
    }

    /**
     * Stores the given list as albumItems, keeping the caller's list object rather than a copy;
     * this is the only setter for that field, and bean tools that look for setAlbumItems will not
     * pair it with getAlbumItems.
     */
    public void setAlbumItemCount(List<AlbumItem> albumItems) {
        this.albumItems = albumItems;
    }

    public String getDeleteFlg() {
        // Follows the same null-to-"" rule as getShopImageMin, so a flag that was never injected
        // or set reads as "" rather than null.
        return deleteFlg == null ? "" : deleteFlg;
    }

    public void setDeleteFlg(String deleteFlg) {
        this.deleteFlg = deleteFlg;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getAppointExperFlg() {
        return appointExperFlg;
    }

    public void setAppointExperFlg(String appointExperFlg) {
        this.appointExperFlg = appointExperFlg;
    }

    public String getAppointUrl() {
        return appointUrl;
    }

    public void setAppointUrl(String appointUrl) {
        this.appointUrl = appointUrl;
    }

    public float getScoreAvg() {
        return scoreAvg;
    }

    public void setScoreAvg(float scoreAvg) {
        this.scoreAvg = scoreAvg;
    }

    public int getCommentSum() {
        return commentSum;
    }

    public void setCommentSum(int commentSum) {
        this.commentSum = commentSum;
    }

    /**
     * Copies the id, name, large image, detail text, coordinates and the non-JP prefecture and
     * address fields into a new Spot tagged type 3, mirroring FacilityModel.toSpot. Phone, hours,
     * budgets, ratings and the lists are not carried over.
     */
    public Spot toSpot() {
        Spot spot = new Spot();
        // Integer.valueOf parses shopId as a signed decimal int, so "1024" becomes 1024. A null,
        // empty, non-numeric or out-of-range id throws NumberFormatException here, before any Spot
        // is returned.
        spot.setSpotId(Integer.valueOf(shopId));
        spot.setSpotName(shopName);
        spot.setSpotImage(shopImage);
        spot.setSpotDetail(detailAppeal);
        spot.setGpsLatitude(gpsLatitude);
        spot.setGpsLongitude(gpsLongitude);
        spot.setSpotType(3);//3:施設
        spot.setPerfecture(perfecture);
        spot.setAddressPart1(addressPart1);
        spot.setAddressPart2(addressPart2);
        return spot;
    }

    /**
     * Static accessor that exposes the fixed serialization id to other code.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
