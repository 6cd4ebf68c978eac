/*
 * Holds the data for one space as a mutable, Serializable bean. Each value lives in its own
 * private field and is read or replaced only through a plain getter and setter pair, with no
 * validation, conversion or derived values. No constructor is declared, so a new instance starts
 * with every String and List null, every int 0 and every boolean false. Callers fill it by calling
 * setters in any order. Fields that look related, such as the week-wide hours, the per-day hours,
 * the per-day flags and the display strings, are stored independently, so a caller that changes
 * one must update the others itself.
 */
package com.raltavan.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable is declared without an explicit serialVersionUID, so the runtime computes one from
 * the class's shape. Adding, removing or retyping a field, or changing non-private methods,
 * changes that value, and instances serialized before the change then fail to deserialize with an
 * InvalidClassException.
 */
public class SpaceItem implements Serializable {

    /**
     * Stored as text and null until setSpace_id is called; nothing in this class checks that it is
     * present, non-empty or unique across instances.
     */
    private String space_id;
    private String prefecture;
    private String city;
    private String detailed_place;
    private String building;
    /**
     * Latitude and longitude are kept as Strings rather than numbers, so any caller doing
     * arithmetic must parse them and handle null, which is what they hold until set.
     */
    private String latitude;
    private String longitude;
    private String name;
    /**
     * Locker counts are Strings while the prices further down are ints, so here null, an empty
     * string and "0" stay three distinct states that callers must tell apart.
     */
    private String large_locker_num;
    private String small_locker_num;
    private String main_image_url;
    /**
     * Held as a plain String and never computed from latitude and longitude in this class; it is
     * also unrelated in code to the separate isDistance field.
     */
    private String distance;
    private String phone_number;
    private String zip_code;
    private String area_section;
    private String sub_area_section;
    private String homepage_url;
    private String fb_account;
    private String tw_account;
    private String insta_account;
    /**
     * Station slots 1 and 2 each group a name, an exit and an int distance; because the int
     * defaults to 0, an unset slot and a real distance of 0 read the same, so check the station
     * name for null to tell whether the slot was filled.
     */
    private String station_name_1;
    private String station_exit_1;
    private int distance_from_station_1;
    private String station_name_2;
    private String station_exit_2;
    private int distance_from_station_2;
    /**
     * The amenity flags are primitive booleans defaulting to false, so a flag the caller never set
     * is indistinguishable from one explicitly set to false.
     */
    private boolean has_wifi;
    private boolean has_charge;
    private boolean available_in_english;
    private boolean no_smoking;
    /**
     * This week-wide from/to pair sits beside the per-day pairs below, and no code here keeps them
     * consistent; setting this pair leaves every per-day value as it was.
     */
    private String available_from;
    private String available_to;
    private String available_from_sun;
    private String available_to_sun;
    private String available_from_mon;
    private String available_to_mon;
    private String available_from_tue;
    private String available_to_tue;
    private String available_from_wed;
    private String available_to_wed;
    private String available_from_thu;
    private String available_to_thu;
    private String available_from_fri;
    private String available_to_fri;
    private String available_from_sat;
    private String available_to_sat;
    /**
     * Free-form text kept alongside the structured hours; it is not parsed or merged into any
     * other field.
     */
    private String extra_availability;
    /**
     * Each day flag is independent of that day's time strings: for example
     * setIs_available_on_mon(false) leaves available_from_mon and available_to_mon untouched, so
     * readers should decide which of the two they trust.
     */
    private boolean is_available_on_sun;
    private boolean is_available_on_mon;
    private boolean is_available_on_tue;
    private boolean is_available_on_wed;
    private boolean is_available_on_thu;
    private boolean is_available_on_fri;
    private boolean is_available_on_sat;
    private String intro_staff_name;
    private String intro_staff_type;
    private String introduction;
    private String extra_info;
    private String intro_staff_image_url;
    /**
     * Prices are ints defaulting to 0, so an unpriced item and a free one look the same to
     * callers; values are stored exactly as given, including negatives.
     */
    private int small_locker_price;
    private int regular_locker_price;
    /**
     * A stored display string, not built from the time fields; changing available_from_time or the
     * per-day hours does not refresh it or available_rest_str.
     */
    private String available_from_to_str;
    private String isDistance;
    /**
     * Both lists are null until set and are not derived from the is_available_on flags, so they
     * can disagree with them if callers update one side only.
     */
    private List<String> available_list;
    private List<String> unavailable_list;
    private String available_from_time;
    private String available_to_time;
    private String available_rest_str;
    /**
     * For an instance to serialize, the stored List implementation and every CloakSpacesphotos
     * element in it must themselves be serializable, otherwise writing the object throws a
     * NotSerializableException.
     */
    private List<CloakSpacesphotos> spaces_photos;


    /**
     * Returns the stored String unchanged; it is null if setIsDistance was never called.
     */
    public String getIsDistance() {
        return isDistance;
    }

    public void setIsDistance(String isDistance) {
        this.isDistance = isDistance;
    }

    public String getAvailable_from_time() {
        return available_from_time;
    }

    /**
     * Overwrites only this field; the separate display strings such as available_from_to_str keep
     * their old text.
     */
    public void setAvailable_from_time(String available_from_time) {
        this.available_from_time = available_from_time;
    }

    public String getAvailable_to_time() {
        return available_to_time;
    }

    public void setAvailable_to_time(String available_to_time) {
        this.available_to_time = available_to_time;
    }



    public String getSpace_id() {
        return space_id;
    }

    /**
     * Accepts any value, including null or an empty string, with no check, replacing whatever was
     * there.
     */
    public void setSpace_id(String space_id) {
        this.space_id = space_id;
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

    public String getDetailed_place() {
        return detailed_place;
    }

    public void setDetailed_place(String detailed_place) {
        this.detailed_place = detailed_place;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLarge_locker_num() {
        return large_locker_num;
    }

    public void setLarge_locker_num(String large_locker_num) {
        this.large_locker_num = large_locker_num;
    }

    public String getSmall_locker_num() {
        return small_locker_num;
    }

    public void setSmall_locker_num(String small_locker_num) {
        this.small_locker_num = small_locker_num;
    }

    public String getMain_image_url() {
        return main_image_url;
    }

    public void setMain_image_url(String main_image_url) {
        this.main_image_url = main_image_url;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getZip_code() {
        return zip_code;
    }

    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
    }

    public String getArea_section() {
        return area_section;
    }

    public void setArea_section(String area_section) {
        this.area_section = area_section;
    }

    public String getSub_area_section() {
        return sub_area_section;
    }

    public void setSub_area_section(String sub_area_section) {
        this.sub_area_section = sub_area_section;
    }

    public String getHomepage_url() {
        return homepage_url;
    }

    public void setHomepage_url(String homepage_url) {
        this.homepage_url = homepage_url;
    }

    public String getFb_account() {
        return fb_account;
    }

    public void setFb_account(String fb_account) {
        this.fb_account = fb_account;
    }

    public String getTw_account() {
        return tw_account;
    }

    public void setTw_account(String tw_account) {
        this.tw_account = tw_account;
    }

    public String getInsta_account() {
        return insta_account;
    }

    public void setInsta_account(String insta_account) {
        this.insta_account = insta_account;
    }

    public String getStation_name_1() {
        return station_name_1;
    }

    public void setStation_name_1(String station_name_1) {
        this.station_name_1 = station_name_1;
    }

    public String getStation_exit_1() {
        return station_exit_1;
    }

    public void setStation_exit_1(String station_exit_1) {
        this.station_exit_1 = station_exit_1;
    }

    public int getDistance_from_station_1() {
        return distance_from_station_1;
    }

    /**
     * Stores any int as given; leaving it at the default 0 reads like a real distance of 0.
     */
    public void setDistance_from_station_1(int distance_from_station_1) {
        this.distance_from_station_1 = distance_from_station_1;
    }

    public String getStation_name_2() {
        return station_name_2;
    }

    public void setStation_name_2(String station_name_2) {
        this.station_name_2 = station_name_2;
    }

    public String getStation_exit_2() {
        return station_exit_2;
    }

    public void setStation_exit_2(String station_exit_2) {
        this.station_exit_2 = station_exit_2;
    }

    public int getDistance_from_station_2() {
        return distance_from_station_2;
    }

    public void setDistance_from_station_2(int distance_from_station_2) {
        this.distance_from_station_2 = distance_from_station_2;
    }

    public boolean isHas_wifi() {
        return has_wifi;
    }

    public void setHas_wifi(boolean has_wifi) {
        this.has_wifi = has_wifi;
    }

    public boolean isHas_charge() {
        return has_charge;
    }

    public void setHas_charge(boolean has_charge) {
        this.has_charge = has_charge;
    }

    public boolean isAvailable_in_english() {
        return available_in_english;
    }

    public void setAvailable_in_english(boolean available_in_english) {
        this.available_in_english = available_in_english;
    }

    public boolean isNo_smoking() {
        return no_smoking;
    }

    public void setNo_smoking(boolean no_smoking) {
        this.no_smoking = no_smoking;
    }

    public String getAvailable_from() {
        return available_from;
    }

    /**
     * Accepts any text; nothing here checks its format or that it comes before available_to.
     */
    public void setAvailable_from(String available_from) {
        this.available_from = available_from;
    }

    public String getAvailable_to() {
        return available_to;
    }

    public void setAvailable_to(String available_to) {
        this.available_to = available_to;
    }

    public String getAvailable_from_sun() {
        return available_from_sun;
    }

    public void setAvailable_from_sun(String available_from_sun) {
        this.available_from_sun = available_from_sun;
    }

    public String getAvailable_to_sun() {
        return available_to_sun;
    }

    public void setAvailable_to_sun(String available_to_sun) {
        this.available_to_sun = available_to_sun;
    }

    public String getAvailable_from_mon() {
        return available_from_mon;
    }

    public void setAvailable_from_mon(String available_from_mon) {
        this.available_from_mon = available_from_mon;
    }

    public String getAvailable_to_mon() {
        return available_to_mon;
    }

    public void setAvailable_to_mon(String available_to_mon) {
        this.available_to_mon = available_to_mon;
    }

    public String getAvailable_from_tue() {
        return available_from_tue;
    }

    public void setAvailable_from_tue(String available_from_tue) {
        this.available_from_tue = available_from_tue;
    }

    public String getAvailable_to_tue() {
        return available_to_tue;
    }

    public void setAvailable_to_tue(String available_to_tue) {
        this.available_to_tue = available_to_tue;
    }

    public String getAvailable_from_wed() {
        return available_from_wed;
    }

    public void setAvailable_from_wed(String available_from_wed) {
        this.available_from_wed = available_from_wed;
    }

    public String getAvailable_to_wed() {
        return available_to_wed;
    }

    public void setAvailable_to_wed(String available_to_wed) {
        this.available_to_wed = available_to_wed;
    }

    public String getAvailable_from_thu() {
        return available_from_thu;
    }

    public void setAvailable_from_thu(String available_from_thu) {
        this.available_from_thu = available_from_thu;
    }

    public String getAvailable_to_thu() {
        return available_to_thu;
    }

    public void setAvailable_to_thu(String available_to_thu) {
        this.available_to_thu = available_to_thu;
    }

    public String getAvailable_from_fri() {
        return available_from_fri;
    }

    public void setAvailable_from_fri(String available_from_fri) {
        this.available_from_fri = available_from_fri;
    }

    public String getAvailable_to_fri() {
        return available_to_fri;
    }

    public void setAvailable_to_fri(String available_to_fri) {
        this.available_to_fri = available_to_fri;
    }

    public String getAvailable_from_sat() {
        return available_from_sat;
    }

    public void setAvailable_from_sat(String available_from_sat) {
        this.available_from_sat = available_from_sat;
    }

    public String getAvailable_to_sat() {
        return available_to_sat;
    }

    public void setAvailable_to_sat(String available_to_sat) {
        this.available_to_sat = available_to_sat;
    }

    public String getExtra_availability() {
        return extra_availability;
    }

    public void setExtra_availability(String extra_availability) {
        this.extra_availability = extra_availability;
    }

    /**
     * The getter keeps the field's own spelling while the matching setter is named
     * setIs_available_on_sun, so code that finds accessors by name must use these exact names for
     * all seven days.
     */
    public boolean is_available_on_sun() {
        return is_available_on_sun;
    }

    public void setIs_available_on_sun(boolean is_available_on_sun) {
        this.is_available_on_sun = is_available_on_sun;
    }

    public boolean is_available_on_mon() {
        return is_available_on_mon;
    }

    public void setIs_available_on_mon(boolean is_available_on_mon) {
        this.is_available_on_mon = is_available_on_mon;
    }

    public boolean is_available_on_tue() {
        return is_available_on_tue;
    }

    public void setIs_available_on_tue(boolean is_available_on_tue) {
        this.is_available_on_tue = is_available_on_tue;
    }

    public boolean is_available_on_wed() {
        return is_available_on_wed;
    }

    public void setIs_available_on_wed(boolean is_available_on_wed) {
        this.is_available_on_wed = is_available_on_wed;
    }

    public boolean is_available_on_thu() {
        return is_available_on_thu;
    }

    public void setIs_available_on_thu(boolean is_available_on_thu) {
        this.is_available_on_thu = is_available_on_thu;
    }

    public boolean is_available_on_fri() {
        return is_available_on_fri;
    }

    public void setIs_available_on_fri(boolean is_available_on_fri) {
        this.is_available_on_fri = is_available_on_fri;
    }

    public boolean is_available_on_sat() {
        return is_available_on_sat;
    }

    /**
     * Like the other six day setters, this touches only the flag and not the Saturday time
     * strings.
     */
    public void setIs_available_on_sat(boolean is_available_on_sat) {
        this.is_available_on_sat = is_available_on_sat;
    }

    public String getIntro_staff_name() {
        return intro_staff_name;
    }

    public void setIntro_staff_name(String intro_staff_name) {
        this.intro_staff_name = intro_staff_name;
    }

    public String getIntro_staff_type() {
        return intro_staff_type;
    }

    public void setIntro_staff_type(String intro_staff_type) {
        this.intro_staff_type = intro_staff_type;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getExtra_info() {
        return extra_info;
    }

    public void setExtra_info(String extra_info) {
        this.extra_info = extra_info;
    }

    public String getIntro_staff_image_url() {
        return intro_staff_image_url;
    }

    public void setIntro_staff_image_url(String intro_staff_image_url) {
        this.intro_staff_image_url = intro_staff_image_url;
    }

    public int getSmall_locker_price() {
        return small_locker_price;
    }

    /**
     * No range check: a negative or zero price is stored exactly as passed.
     */
    public void setSmall_locker_price(int small_locker_price) {
        this.small_locker_price = small_locker_price;
    }

    public int getRegular_locker_price() {
        return regular_locker_price;
    }

    public void setRegular_locker_price(int regular_locker_price) {
        this.regular_locker_price = regular_locker_price;
    }

    public String getAvailable_from_to_str() {
        return available_from_to_str;
    }

    /**
     * Sets only the stored string; the time fields it may describe are not parsed or updated from
     * it.
     */
    public void setAvailable_from_to_str(String available_from_to_str) {
        this.available_from_to_str = available_from_to_str;
    }

    public String getAvailable_rest_str() {
        return available_rest_str;
    }

    public void setAvailable_rest_str(String available_rest_str) {
        this.available_rest_str = available_rest_str;
    }

    /**
     * Returns the stored list reference itself, not a copy, so additions or removals made on the
     * result change this object; the result may be null.
     */
    public List<String> getAvailable_list() {
        return available_list;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here, and passing one list to two items makes them share it.
     */
    public void setAvailable_list(List<String> available_list) {
        this.available_list = available_list;
    }

    public List<String> getUnavailable_list() {
        return unavailable_list;
    }

    public void setUnavailable_list(List<String> unavailable_list) {
        this.unavailable_list = unavailable_list;
    }

    /**
     * Returns the live photo list or null; callers should null-check before iterating.
     */
    public List<CloakSpacesphotos> getSpaces_photos() {
        return spaces_photos;
    }

    /**
     * Stores the reference as passed; passing null clears the photos, and the elements must be
     * serializable if this object is to be serialized.
     */
    public void setSpaces_photos(List<CloakSpacesphotos> spaces_photos) {
        this.spaces_photos = spaces_photos;
    }
}
