/*
 * Shared base for the logic classes: the ACTION values a caller passes in and gets back on each
 * ResponseInfo or ErrorInfo, and Condition, a plain holder of request values that the logic
 * classes copy into request parameters.
 */
package com.raltavan.logic;

/**
 * Base of the logic classes: the shared command types and the search condition they take.
 */
public class RaltavanBaseLogic {

    /**
     * Command types echoed back in ResponseInfo/ErrorInfo so a screen can tell its calls apart.
     */
    public enum ACTION {
        /**
         * The logic classes shown only copy the value into the reply; none of them branch on it.
         */
        GET_SHOP_SINGLE, GET_NEARLY_SHOP, GET_COMMENT, DOWNLOAD_COUPON, CHECK_COUPON, SEARCH_COUPON_FIRST, FAVORITE_FIRST
    }

    /**
     * Request values for a shop, coupon or search call; positionInfo is "lat,lng".
     */
    public class Condition {
        /**
         * Condition is an inner class, so each one is made from an existing logic object, as
         * logic.new Condition(); every field starts null until set.
         */
        private String token;
        private String shopId;
        private String userId;
        private String couponId;
        /**
         * Read by GetShopInfoLogic and SearchLogic and sent unchanged as the positionInfo
         * parameter.
         */
        private String positionInfo;
        private String searchKey;
        /**
         * Page number and length are held as text and passed to the request as given, without any
         * range check.
         */
        private String pageNo;
        private String pageLen;
        /**
         * Search mode and keyword id are copied only into search requests.
         */
        private String searchMode;
        private String keywordId;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getCouponId() {
            return couponId;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public String getPositionInfo() {
            return positionInfo;
        }

        public void setPositionInfo(String positionInfo) {
            this.positionInfo = positionInfo;
        }

        public String getSearchKey() {
            return searchKey;
        }

        public void setSearchKey(String searchKey) {
            this.searchKey = searchKey;
        }

        public String getPageNo() {
            return pageNo;
        }

        public void setPageNo(String pageNo) {
            this.pageNo = pageNo;
        }

        public String getPageLen() {
            return pageLen;
        }

        public void setPageLen(String pageLen) {
            this.pageLen = pageLen;
        }

        public String getSearchMode() {
            return searchMode;
        }

        public void setSearchMode(String searchMode) {
            this.searchMode = searchMode;
        }

        public String getKeywordId() {
            return keywordId;
        }

        public void setKeywordId(String keywordId) {
            this.keywordId = keywordId;
        }
    }
}
