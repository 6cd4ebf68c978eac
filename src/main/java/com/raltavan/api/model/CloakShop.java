/*
 * Carries the details of one storage space as a mutable, serializable record: location and nearby
 * stations, facility flags, opening hours in general and per weekday, locker counts and plan
 * prices, contact accounts, photos and day-off lists. The fields use snake_case, while most
 * accessors use camelCase and a few keep snake_case, so code that binds by accessor and code that
 * binds by field see different property names. No method derives, validates or cross-checks
 * values; every setter stores its argument as given. Fields that are never set keep Java defaults,
 * except categoryStep1, which starts non-null.
 */
package com.raltavan.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * When an instance is serialized, every non-transient field is written, so the list
 * implementations and the CloakSpacesphotos and OffDate elements they hold must be Serializable at
 * runtime. No serialVersionUID is declared, so the derived one shifts whenever the fields change.
 */
public class CloakShop implements Serializable {


    private String space_id;
    private String name;
    /**
     * Station data comes in two parallel groups, suffix 1 and suffix 2, each with a name, an exit
     * and a distance; nothing requires the second group to be filled when the first is.
     */
    private String station_name_1;
    private String station_exit_1;
    /**
     * Station distances are ints that default to 0, so by value alone an unset distance cannot be
     * told apart from a real distance of 0.
     */
    private int distance_from_station_1;
    private String station_name_2;
    private String station_exit_2;
    private int distance_from_station_2;
    /**
     * Address parts prefecture, city, detailed_place and building, plus the two area sections, are
     * separate strings, and nothing here joins them into one address.
     */
    private String prefecture;
    private String city;
    private String detailed_place;
    private String building;
    private String area_section;
    private String sub_area_section;
    /**
     * Booking rule flags default to false when never set, so an unset shop reads as neither
     * bookable on the day nor bookable across several days.
     */
    private boolean can_book_on_the_day;
    private boolean can_book_multiple_days;
    /**
     * Facility flags also default to false, so an unset shop reads as lacking each facility rather
     * than as unknown.
     */
    private boolean no_smoking;
    private boolean has_wifi;
    private boolean has_charge;
    private boolean has_elevator;
    private boolean available_in_english;
    /**
     * available_from_time and available_to_time stand apart from the fourteen per-weekday strings
     * below; no method falls back from a weekday value to these or combines them.
     */
    private String available_from_time;
    private String available_to_time;
    /**
     * Each weekday has a from string and a to string; their format is not checked here, and a
     * weekday pair can be set while the matching is_available_on flag is false.
     */
    private String available_from_sun_time;
    private String available_to_sun_time;
    private String available_from_mon_time;
    private String available_to_mon_time;
    private String available_from_tue_time;
    private String available_to_tue_time;
    private String available_from_wed_time;
    private String available_to_wed_time;
    private String available_from_thu_time;
    private String available_to_thu_time;
    private String available_from_fri_time;
    private String available_to_fri_time;
    private String available_from_sat_time;
    private String available_to_sat_time;
    private String extra_availability;
    /**
     * Coordinates are primitive doubles, so a shop whose position was never set reads as 0.0, 0.0
     * rather than null.
     */
    private double latitude;
    private double longitude;

    /**
     * Seven weekday flags, Sunday first, run parallel to the per-weekday time strings; each is
     * written by a setIs... method and read by an is... method.
     */
    private boolean is_available_on_sun;
    private boolean is_available_on_mon;
    private boolean is_available_on_tue;
    private boolean is_available_on_wed;
    private boolean is_available_on_thu;
    private boolean is_available_on_fri;
    private boolean is_available_on_sat;
    /**
     * Locker counts default to 0 and accept any int, since no setter checks a range; nothing ties
     * them to the plan prices.
     */
    private int large_locker_num;
    private int small_locker_num;
    /**
     * The staff introduction fields, introduction text, extra info and image URLs are free strings
     * with no format check; any that are unset read as null.
     */
    private String intro_staff_name;
    private String intro_staff_type;
    private String introduction;
    private String extra_info;
    private String intro_staff_image_url;
    private String main_image_url;
    /**
     * available_from_to_str and available_rest_str are kept as separate strings and are not built
     * from the time fields by this class, so they can disagree with them.
     */
    private String available_from_to_str;
    private String available_rest_str;
    /**
     * Contact fields such as phone number, zip code, homepage and social accounts are stored
     * exactly as given; none are parsed or normalized.
     */
    private String phone_number;
    private String zip_code;
    private String tw_account;
    private String fb_account;
    private String homepage_url;
    private String insta_account;
    /**
     * The photo list is stored and returned by reference, so a caller that changes the list it
     * passed in, or the list it got back, changes this shop's photos.
     */
    private List<CloakSpacesphotos> spaces_photos;
    /**
     * Plan prices are primitive ints; their getters box them to Integer, so the returned value is
     * never null and an unset price reads as 0.
     */
    private int  small_plan_price;
    private int large_plan_price;
    /**
     * available_list and unavailable_list are independent: a value may appear in both or in
     * neither, and each stays null until set.
     */
    private List<String> available_list;
    private List<String> unavailable_list;
    /**
     * distance is a String kept separate from the two int station distances, and nothing here
     * computes it from latitude and longitude.
     */
    private String distance;
    /**
     * categoryStep1 is the only field with an initializer, so a new instance returns this value
     * from getCategoryStep1 until setCategoryStep1 replaces it, possibly with null.
     */
    private String categoryStep1 = "10000";
    /**
     * day_offs holds OffDate entries; like the other lists it starts as null, so callers must
     * check it before iterating.
     */
    private List<OffDate> day_offs;

    /**
     * The accessors use camelCase names over the snake_case field, so bean-based binders see
     * spaceId while field-based binders see space_id.
     */
    public String getSpaceId() {
        return space_id;
    }

    public void setSpaceId(String space_id) {
        this.space_id = space_id;
    }

    public String getPhoneNumber() {
        return phone_number;
    }

    public void setPhoneNumber(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getZipCode() {
        return zip_code;
    }

    public void setZipCode(String zip_code) {
        this.zip_code = zip_code;
    }

    public String getPrefecture() {
        return prefecture;
    }

    public void setPrefecture(String prefecture) {
        this.prefecture = prefecture;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDetailedPlace() {
        return detailed_place;
    }

    public void setDetailedPlace(String detailed_place) {
        this.detailed_place = detailed_place;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getAreaSection() {
        return area_section;
    }

    public void setAreaSection(String area_section) {
        this.area_section = area_section;
    }

    public String getSubAreaSection() {
        return sub_area_section;
    }

    public void setSubAreaSection(String sub_area_section) {
        this.sub_area_section = sub_area_section;
    }

    public String getHomepageUrl() {
        return homepage_url;
    }

    public void setHomepageUrl(String homepage_url) {
        this.homepage_url = homepage_url;
    }

    public String getFbAccount() {
        return fb_account;
    }

    public void setFbAccount(String fb_account) {
        this.fb_account = fb_account;
    }

    public String getTwAccount() {
        return tw_account;
    }

    public void setTwAccount(String tw_account) {
        this.tw_account = tw_account;
    }

    public String getInstaAccount() {
        return insta_account;
    }

    public void setInstaAccount(String insta_account) {
        this.insta_account = insta_account;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStationName1() {
        return station_name_1;
    }

    public void setStationName1(String station_name_1) {
        this.station_name_1 = station_name_1;
    }

    public String getStationExit1() {
        return station_exit_1;
    }

    public void setStationExit1(String station_exit_1) {
        this.station_exit_1 = station_exit_1;
    }

    public int getDistanceFromStation1() {
        return distance_from_station_1;
    }

    public void setDistanceFromStation1(int distance_from_station_1) {
        this.distance_from_station_1 = distance_from_station_1;
    }

    public String getStationName2() {
        return station_name_2;
    }

    public void setStationName2(String station_name_2) {
        this.station_name_2 = station_name_2;
    }

    public String getStationExit2() {
        return station_exit_2;
    }

    public void setStationExit2(String station_exit_2) {
        this.station_exit_2 = station_exit_2;
    }

    /**
     * Returns the primitive field autoboxed to Integer, unlike getDistanceFromStation1, which
     * returns int; the result is never null.
     */
    public Integer getDistanceFromStation2() {
        return distance_from_station_2;
    }

    public void setDistanceFromStation2(int distance_from_station_2) {
        this.distance_from_station_2 = distance_from_station_2;
    }

    public boolean isHasWifi() {
        return has_wifi;
    }

    public void setHasWifi(boolean has_wifi) {
        this.has_wifi = has_wifi;
    }

    public boolean isHasCharge() {
        return has_charge;
    }

    public void setHasCharge(boolean has_charge) {
        this.has_charge = has_charge;
    }

    public boolean isAvailableInEnglish() {
        return available_in_english;
    }

    public void setAvailableInEnglish(boolean available_in_english) {
        this.available_in_english = available_in_english;
    }

    public boolean isNoSmoking() {
        return no_smoking;
    }

    public void setNoSmoking(boolean no_smoking) {
        this.no_smoking = no_smoking;
    }

    public String getAvailableFromTime() {
        return available_from_time;
    }

    public void setAvailableFromTime(String available_from_time) {
        this.available_from_time = available_from_time;
    }

    public String getAvailableToTime() {
        return available_to_time;
    }

    public void setAvailableToTime(String available_to_time) {
        this.available_to_time = available_to_time;
    }

    public String getAvailableFromSunTime() {
        return available_from_sun_time;
    }

    public void setAvailableFromSunTime(String available_from_sun_time) {
        this.available_from_sun_time = available_from_sun_time;
    }

    public String getAvailableToSunTime() {
        return available_to_sun_time;
    }

    public void setAvailableToSunTime(String available_to_sun_time) {
        this.available_to_sun_time = available_to_sun_time;
    }

    public String getAvailableFromMonTime() {
        return available_from_mon_time;
    }

    public void setAvailableFromMonTime(String available_from_mon_time) {
        this.available_from_mon_time = available_from_mon_time;
    }

    public String getAvailableToMonTime() {
        return available_to_mon_time;
    }

    public void setAvailableToMonTime(String available_to_mon_time) {
        this.available_to_mon_time = available_to_mon_time;
    }

    public String getAvailableFromTueTime() {
        return available_from_tue_time;
    }

    public void setAvailableFromTueTime(String available_from_tue_time) {
        this.available_from_tue_time = available_from_tue_time;
    }

    public String getAvailableToTueTime() {
        return available_to_tue_time;
    }

    public void setAvailableToTueTime(String available_to_tue_time) {
        this.available_to_tue_time = available_to_tue_time;
    }

    public String getAvailableFromWedTime() {
        return available_from_wed_time;
    }

    public void setAvailableFromWedTime(String available_from_wed_time) {
        this.available_from_wed_time = available_from_wed_time;
    }

    public String getAvailableToWedTime() {
        return available_to_wed_time;
    }

    public void setAvailableToWedTime(String available_to_wed_time) {
        this.available_to_wed_time = available_to_wed_time;
    }

    public String getAvailableFromThuTime() {
        return available_from_thu_time;
    }

    public void setAvailableFromThuTime(String available_from_thu_time) {
        this.available_from_thu_time = available_from_thu_time;
    }

    public String getAvailableToThuTime() {
        return available_to_thu_time;
    }

    public void setAvailableToThuTime(String available_to_thu_time) {
        this.available_to_thu_time = available_to_thu_time;
    }

    public String getAvailableFromFriTime() {
        return available_from_fri_time;
    }

    public void setAvailableFromFriTime(String available_from_fri_time) {
        this.available_from_fri_time = available_from_fri_time;
    }

    public String getAvailableToFriTime() {
        return available_to_fri_time;
    }

    public void setAvailableToFriTime(String available_to_fri_time) {
        this.available_to_fri_time = available_to_fri_time;
    }

    public String getAvailableFromSatTime() {
        return available_from_sat_time;
    }

    public void setAvailableFromSatTime(String available_from_sat_time) {
        this.available_from_sat_time = available_from_sat_time;
    }

    public String getAvailableToSatTime() {
        return available_to_sat_time;
    }

    public void setAvailableToSatTime(String available_to_sat_time) {
        this.available_to_sat_time = available_to_sat_time;
    }

    public String getExtraAvailability() {
        return extra_availability;
    }

    public void setExtraAvailability(String extra_availability) {
        this.extra_availability = extra_availability;
    }

    /**
     * Under JavaBeans naming, this getter defines the property availableOnSun, whose setter name
     * is the no-op setAvailableOnSun, while setIsAvailableOnSun defines a separate property,
     * isAvailableOnSun. The other weekdays have no setAvailableOn... method at all.
     */
    public boolean isAvailableOnSun() {
        return is_available_on_sun;
    }

    public void setIsAvailableOnSun(boolean is_available_on_sun) {
        this.is_available_on_sun = is_available_on_sun;
    }

    public boolean isAvailableOnMon() {
        return is_available_on_mon;
    }

    public void setIsAvailableOnMon(boolean is_available_on_mon) {
        this.is_available_on_mon = is_available_on_mon;
    }

    public boolean isAvailableOnTue() {
        return is_available_on_tue;
    }

    public void setIsAvailableOnTue(boolean is_available_on_tue) {
        this.is_available_on_tue = is_available_on_tue;
    }

    public boolean isAvailableOnWed() {
        return is_available_on_wed;
    }

    public void setIsAvailableOnWed(boolean is_available_on_wed) {
        this.is_available_on_wed = is_available_on_wed;
    }

    public boolean isAvailableOnThu() {
        return is_available_on_thu;
    }

    public void setIsAvailableOnThu(boolean is_available_on_thu) {
        this.is_available_on_thu = is_available_on_thu;
    }

    public boolean isAvailableOnFri() {
        return is_available_on_fri;
    }

    public void setIsAvailableOnFri(boolean is_available_on_fri) {
        this.is_available_on_fri = is_available_on_fri;
    }

    public boolean isAvailableOnSat() {
        return is_available_on_sat;
    }

    public void setIsAvailableOnSat(boolean is_available_on_sat) {
        this.is_available_on_sat = is_available_on_sat;
    }

    public int getLargeLockerNum() {
        return large_locker_num;
    }

    public void setLargeLockerNum(int large_locker_num) {
        this.large_locker_num = large_locker_num;
    }

    public int getSmallLockerNum() {
        return small_locker_num;
    }

    public void setSmallLockerNum(int small_locker_num) {
        this.small_locker_num = small_locker_num;
    }

    public String getIntroStaffName() {
        return intro_staff_name;
    }

    public void setIntroStaffName(String intro_staff_name) {
        this.intro_staff_name = intro_staff_name;
    }

    public String getIntroStaffType() {
        return intro_staff_type;
    }

    public void setIntroStaffType(String intro_staff_type) {
        this.intro_staff_type = intro_staff_type;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getExtraInfo() {
        return extra_info;
    }

    public void setExtraInfo(String extra_info) {
        this.extra_info = extra_info;
    }

    public String getIntroStaffImageUrl() {
        return intro_staff_image_url;
    }

    public void setIntroStaffImageUrl(String intro_staff_image_url) {
        this.intro_staff_image_url = intro_staff_image_url;
    }

    public String getMainImageUrl() {
        return main_image_url;
    }

    public void setMainImageUrl(String main_image_url) {
        this.main_image_url = main_image_url;
    }

    public String getAvailableFromToStr() {
        return available_from_to_str;
    }

    public void setAvailableFromToStr(String available_from_to_str) {
        this.available_from_to_str = available_from_to_str;
    }

    public String getAvailableRestStr() {
        return available_rest_str;
    }

    public void setAvailableRestStr(String available_rest_str) {
        this.available_rest_str = available_rest_str;
    }

    public List<CloakSpacesphotos> getSpaces_photos() {
        return spaces_photos;
    }

    public void setSpaces_photos(List<CloakSpacesphotos> spaces_photos) {
        this.spaces_photos = spaces_photos;
    }

    public Integer getSmall_plan_price() {
        return small_plan_price;
    }

    public void setSmall_plan_price(int small_plan_price) {
        this.small_plan_price = small_plan_price;
    }

    public Integer getLarge_plan_price() {
        return large_plan_price;
    }

    public void setLarge_plan_price(int large_plan_price) {
        this.large_plan_price = large_plan_price;
    }

    public List<String> getAvailable_list() {
        return available_list;
    }

    public void setAvailable_list(List<String> available_list) {
        this.available_list = available_list;
    }

    public List<String> getUnavailable_list() {
        return unavailable_list;
    }

    public void setUnavailable_list(List<String> unavailable_list) {
        this.unavailable_list = unavailable_list;
    }

    public String getCategoryStep1() {
        return categoryStep1;
    }

    public void setCategoryStep1(String categoryStep1) {
        this.categoryStep1 = categoryStep1;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public List<OffDate> getDay_offs() {
        return day_offs;
    }

    public void setDay_offs(List<OffDate> day_offs) {
        this.day_offs = day_offs;
    }

    /**
     * hasElevator starts with neither get nor is, so JavaBeans introspection does not treat it as
     * a getter; setHas_elevator alone maps to a write-only property named has_elevator.
     */
    public boolean hasElevator() {
        return has_elevator;
    }

    public void setHas_elevator(boolean has_elevator) {
        this.has_elevator = has_elevator;
    }

    /**
     * The getter and setter names keep the snake_case field name, so the bean property here is
     * can_book_on_the_day rather than a camelCase form.
     */
    public boolean isCan_book_on_the_day() {
        return can_book_on_the_day;
    }

    public void setCan_book_on_the_day(boolean can_book_on_the_day) {
        this.can_book_on_the_day = can_book_on_the_day;
    }

    public boolean isCan_book_multiple_days() {
        return can_book_multiple_days;
    }

    public void setCan_book_multiple_days(boolean can_book_multiple_days) {
        this.can_book_multiple_days = can_book_multiple_days;
    }

    // No-op; Sunday availability is stored through setIsAvailableOnSun.
    public void setAvailableOnSun(boolean availableOnSun) {}
}
