/*
 * Keeps its data in a broad set of public fields plus a second block of profile fields. It exposes
 * that data through plain accessors and through many alias methods that read or write an existing
 * field under another name. Because of the aliases, several getters and setters share one slot:
 * for example, getPhone, setPhone, getSource and setSource all use source, so a change through any
 * of them shows through the others. tags, variants, history, expectedCars and plateNames start as
 * empty lists; every other reference field starts null.
 */
package com.sydenex.youche.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品: holds the user's profile (UserPrefsHelper.parseUserInfo/saveUserInfo).
 */
public class Product {
    public String name;//名称
    public String nick;//昵称
    public String model;//型号
    public String series;//系列
    public String brand;//品牌
    public String alias;//别名
    public String code;//代码
    public String gtin;//GTIN
    /**
     * sku is read by getSku, getAvatar and getAvatarUrl, and written by setSku and setAlias.
     */
    public String sku;//SKU
    public String ean;//EAN
    public String desc;//描述
    /**
     * Starts as an empty list, so getTags, getCarInfoList, getCarInfos and getMyCars return
     * non-null until setTags(null) is called. It is a raw list read back as List<CarInfo> without
     * a check, so a non-CarInfo element fails with ClassCastException only when a caller reads it
     * as CarInfo.
     */
    public List tags = new ArrayList();//标签 (my_car_name)
    /**
     * No initializer: getOptions returns null until setOptions is called.
     */
    public List options;//选项
    /**
     * Starts empty and is returned by both getVariants and getBrandList; getBrandList types it as
     * List<BrandInfo> without any element check.
     */
    public List variants = new ArrayList();//变型 (brand_name)
    /**
     * A boxed Double, so it is null until set; unboxing a null rating throws NullPointerException.
     */
    public Double rating;//评分
    /**
     * width is read by both getWidth and getLevel.
     */
    public int width;//宽
    public int height;//高
    public int depth;//深
    public int pack;//包装
    public int stock;//库存
    public long createDate;//创建日期
    /**
     * createDate and createTime are separate; only createTime backs getBirthday, setBirthday and
     * getAge.
     */
    public long updateDate;//更新日期
    public long createTime;//创建时间
    /**
     * Declared as ArrayList, so setHistory accepts only an ArrayList. It starts empty and backs
     * getHistory, getCarList, getLoveCars, getStartCars and getGroupList, which all return the
     * same list object.
     */
    public ArrayList history = new ArrayList();//历史记录 (love_car_name)
    public String subject;//主题/类别
    public String idCardNo;//身份证号
    public String size;//尺寸
    public String idCard;//身份证照片
    public String businessCard;//名片
    public String volume;//体积
    /**
     * quality backs getQuality, getSellerStatus and getToken; setQuality is its only writer.
     */
    public int quality;//质量
    public int grade;//等级
    public int sortIndex;//排序权重
    public String position;//职位
    public String qq;//QQ
    public String source;//来源
    public String weixin;//微信
    public String link;//链接地址
    public String extra;//附加数据
    public String cover;//封面
    public String thumb;//缩略图
    /**
     * Written by setImages and setLocation(String[]), and read by getImages, getLocationIds,
     * getLocationParts and getCityInfo. All of them share one array reference, so the last setter
     * wins, and writing into a returned array changes the stored one.
     */
    public String[] images;//图片
    public String detail;//详情
    public String ext;//扩展
    public String hometown;//家乡
    public List attrs;//属性
    /**
     * Read by getSaleTime and getUserId, and written only by setSaleTime(long); the String
     * overload writes barcode instead.
     */
    public long saleTime;//上架时间
    /**
     * barcode is written by setBarcode and setSaleTime(String), and read by getBarcode,
     * getNickname and getUserName.
     */
    public String barcode;//条码
    public int count;//数量
    public boolean hidden;//是否隐藏
    public String remark;//备注

    public String getSubject() {
        return subject;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getPosition() {
        return position;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getQq() {
        return qq;
    }

    public void setEan(String ean) {
        this.ean = ean;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setGtin(String gtin) {
        this.gtin = gtin;
    }

    public String getLink() {
        return link;
    }

    public String getHometown() {
        return hometown;
    }

    public String getExt() {
        return ext;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDepth() {
        return depth;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getSize() {
        return size;
    }

    public List getVariants() {
        return variants;
    }

    public String getBusinessCard() {
        return businessCard;
    }

    public String getVolume() {
        return volume;
    }

    public int getQuality() {
        return quality;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public String getSource() {
        return source;
    }

    public long getSaleTime() {
        return saleTime;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getSku() {
        return sku;
    }

    public String getEan() {
        return ean;
    }

    public String getGtin() {
        return gtin;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getName() {
        return name;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setRating(Double rating) {
        this.rating = rating;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Replaces the list object, so callers already holding the old list from getLoveCars or
     * getCarList keep seeing the old one.
     */
    public void setHistory(ArrayList history) {
        this.history = history;
    }

    /**
     * Replaces the list object behind getTags, getMyCars and the other tag readers; passing null
     * here makes all of them return null.
     */
    public void setTags(List tags) {
        this.tags = tags;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public String getAlias() {
        return alias;
    }

    public void setPack(int pack) {
        this.pack = pack;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    /**
     * Writes sku, not alias: after setAlias("x"), getAlias() still returns the earlier alias,
     * while getSku() and getAvatar() return "x".
     */
    public void setAlias(String alias) {
        this.sku = alias;
    }

    public void setOptions(List options) {
        this.options = options;
    }

    public String getNick() {
        return nick;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    /**
     * Overloaded with setSaleTime(String) further down, and Java picks the overload by argument
     * type: setSaleTime(5L) sets saleTime, while setSaleTime("5") sets barcode.
     */
    public void setSaleTime(long saleTime) {
        this.saleTime = saleTime;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setAttrs(List attrs) {
        this.attrs = attrs;
    }

    public int getStock() {
        return stock;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Replaces the list behind both getVariants and getBrandList.
     */
    public void setVariants(List variants) {
        this.variants = variants;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getPack() {
        return pack;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public Double getRating() {
        return rating;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public String getCode() {
        return code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String[] getImages() {
        return images;
    }

    public String getCover() {
        return cover;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getCount() {
        return count;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getThumb() {
        return thumb;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public List getTags() {
        return tags;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getBrand() {
        return brand;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public int getGrade() {
        return grade;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getModel() {
        return model;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public List getOptions() {
        return options;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public String getSeries() {
        return series;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public List getAttrs() {
        return attrs;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getDesc() {
        return desc;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getDetail() {
        return detail;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getRemark() {
        return remark;
    }

    public void setBusinessCard(String businessCard) {
        this.businessCard = businessCard;
    }

    public ArrayList getHistory() {
        return history;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getExtra() {
        return extra;
    }

    public void setSource(String source) {
        this.source = source;
    }

    // User-profile data that no field above holds (keys of UserPrefsHelper.parseUserInfo).
    public String auth2;//微信绑定
    public String auth3;//微博绑定
    public String driverLicense;//驾驶证
    public String expectedCar;//意向车型
    /**
     * Starts empty and is also returned by getBuyCars.
     */
    public List<CarInfo> expectedCars = new ArrayList<CarInfo>();
    public int expectedTime;//购车时间
    public String industry;//行业
    public String locationName;//所在地
    public String loveCar;//关注车型
    public String myCar;//我的车
    public int period;
    public String plate;//车牌
    public String platePlace;
    /**
     * Starts empty; setPlateNames replaces the list object rather than copying entries.
     */
    public List<CodeLabel> plateNames = new ArrayList<CodeLabel>();
    public int sex;//性别
    public String sign;//签名
    /**
     * Written by setContact and setPrivacyLevel, and read by getContact, getPrivacySetting and
     * getPrivacyState.
     */
    public int contact;//隐私设置
    public String vehicleLicense;//行驶证
    /**
     * Read by getFriend, getFriendFlag and getFriendStatus.
     */
    public int friend;//好友关系
    /**
     * Separate from getUserId, which returns saleTime, not userNo.
     */
    public long userNo;//用户号

    public String getAuth2() {
        return auth2;
    }

    public void setAuth2(String auth2) {
        this.auth2 = auth2;
    }

    public String getAuth3() {
        return auth3;
    }

    public void setAuth3(String auth3) {
        this.auth3 = auth3;
    }

    public String getDriverLicense() {
        return driverLicense;
    }

    public void setDriverLicense(String driverLicense) {
        this.driverLicense = driverLicense;
    }

    public String getExpectedCar() {
        return expectedCar;
    }

    public void setExpectedCar(String expectedCar) {
        this.expectedCar = expectedCar;
    }

    public List<CarInfo> getExpectedCars() {
        return expectedCars;
    }

    public void setExpectedCars(List<CarInfo> expectedCars) {
        this.expectedCars = expectedCars;
    }

    public int getExpectedTime() {
        return expectedTime;
    }

    public void setExpectedTime(int expectedTime) {
        this.expectedTime = expectedTime;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getLoveCar() {
        return loveCar;
    }

    public void setLoveCar(String loveCar) {
        this.loveCar = loveCar;
    }

    public String getMyCar() {
        return myCar;
    }

    public void setMyCar(String myCar) {
        this.myCar = myCar;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getPlatePlace() {
        return platePlace;
    }

    public void setPlatePlace(String platePlace) {
        this.platePlace = platePlace;
    }

    public List<CodeLabel> getPlateNames() {
        return plateNames;
    }

    public void setPlateNames(List<CodeLabel> plateNames) {
        this.plateNames = plateNames;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getContact() {
        return contact;
    }

    public void setContact(int contact) {
        this.contact = contact;
    }

    public String getVehicleLicense() {
        return vehicleLicense;
    }

    public void setVehicleLicense(String vehicleLicense) {
        this.vehicleLicense = vehicleLicense;
    }

    public int getFriend() {
        return friend;
    }

    public void setFriend(int friend) {
        this.friend = friend;
    }

    public long getUserNo() {
        return userNo;
    }

    public void setUserNo(long userNo) {
        this.userNo = userNo;
    }

    // The names other callers use for the data held above: birthday is createTime, portrait
    // sku, phone source, true name barcode, user id saleTime, role gtin, seller state quality,
    // vip width, hometown name ext, school link, location ids images, love cars history, own
    // cars tags, brands variants, QQ/WeChat/Weibo bindings name/auth2/auth3.
    public long getBirthday() {
        // createTime backs getBirthday, getAge and getCreateTime; setBirthday and setCreateTime
        // both write it.
        return createTime;
    }

    public void setBirthday(long birthday) {
        this.createTime = birthday;
    }

    /**
     * Returns the same createTime as getBirthday; no age is computed from it.
     */
    public long getAge() {
        return createTime;
    }

    public String getAvatar() {
        return sku;
    }

    public String getAvatarUrl() {
        return sku;
    }

    public String getPhone() {
        return source;
    }

    /**
     * Overwrites source, so getSource then returns the phone.
     */
    public void setPhone(String phone) {
        this.source = phone;
    }

    /**
     * Reads barcode, not nick, so setNick has no effect on it; getNick is the reader for nick.
     */
    public String getNickname() {
        return barcode;
    }

    /**
     * Reads barcode, while setUserName writes auth2, so setUserName("a") followed by getUserName()
     * does not return "a"; that value comes back through getWeixinId.
     */
    public String getUserName() {
        return barcode;
    }

    public void setSaleTime(String trueName) {
        this.barcode = trueName;
    }

    /**
     * Returns saleTime as a long; setSaleTime(long) is the matching writer.
     */
    public long getUserId() {
        return saleTime;
    }

    /**
     * Returns gtin, which setGtin writes.
     */
    public String getUserType() {
        return gtin;
    }

    public int getSellerStatus() {
        return quality;
    }

    /**
     * Returns width, so setWidth is what changes it.
     */
    public int getLevel() {
        return width;
    }

    public int getGender() {
        return sex;
    }

    /**
     * Returns sex, the same value as getSex and getGender.
     */
    public int getS() {
        return sex;
    }

    public String getSignature() {
        return sign;
    }

    /**
     * Returns sign, the same value as getSign and getSignature.
     */
    public String getNote() {
        return sign;
    }

    /**
     * Writes hometown, which getHometown reads back; setHometownName below writes ext instead.
     */
    public void setHometownId(String hometownId) {
        this.hometown = hometownId;
    }

    public void setHometownName(String hometownName) {
        this.ext = hometownName;
    }

    /**
     * Writes link, so getLink returns the school after this call.
     */
    public void setSchool(String school) {
        this.link = school;
    }

    /**
     * Same value as getIndustry.
     */
    public String getIndustryCode() {
        return industry;
    }

    public String getIntendedCar() {
        return expectedCar;
    }

    /**
     * Returns the expectedCars list object itself, not a copy.
     */
    public List<CarInfo> getBuyCars() {
        return expectedCars;
    }

    /**
     * Returns myCar as a String, the same value as getMyCar.
     */
    public String getCarId() {
        return myCar;
    }

    public List<CarInfo> getCarInfoList() {
        return tags;
    }

    public List<CarInfo> getCarInfos() {
        return tags;
    }

    public List<CarInfo> getMyCars() {
        return tags;
    }

    /**
     * Returns history, declared as a raw ArrayList, as List<CarInfo>; it is the same list object
     * that getHistory returns.
     */
    public List<CarInfo> getCarList() {
        return history;
    }

    public List<CarInfo> getLoveCars() {
        return history;
    }

    public List<CarInfo> getStartCars() {
        return history;
    }

    public List<CarInfo> getGroupList() {
        return history;
    }

    // FriendActionPopupWindow.showMenu's first argument: the user's certification state.
    public int getToken() {
        // Same quality field as getSellerStatus and getQuality.
        return quality;
    }

    public List<BrandInfo> getBrandList() {
        return variants;
    }

    public String[] getLocationIds() {
        return images;
    }

    public String[] getLocationParts() {
        return images;
    }

    public String[] getCityInfo() {
        return images;
    }

    /**
     * The overload is chosen by argument type: this String[] version writes images, while the
     * String version below writes locationName.
     */
    public void setLocation(String[] locationIds) {
        this.images = locationIds;
    }

    /**
     * getLocation and getDescription both return locationName, which setLocation(String),
     * setAddress and setLocationName all write.
     */
    public String getLocation() {
        return locationName;
    }

    public String getDescription() {
        return locationName;
    }

    public void setLocation(String location) {
        this.locationName = location;
    }

    /**
     * Writes locationName, replacing whatever setLocation(String) or setLocationName stored.
     */
    public void setAddress(String address) {
        this.locationName = address;
    }

    public int getFriendFlag() {
        return friend;
    }

    public int getFriendStatus() {
        return friend;
    }

    public int getPrivacySetting() {
        return contact;
    }

    public int getPrivacyState() {
        return contact;
    }

    public void setPrivacyLevel(int privacyLevel) {
        this.contact = privacyLevel;
    }

    /**
     * auth2 is written by both setAuth2 and setUserName.
     */
    public String getWeixinId() {
        return auth2;
    }

    public String getWeixinBinding() {
        return auth2;
    }

    // WXEntryActivity binds WeChat with the WeChat user name, as QQ binds through setName.
    public void setUserName(String userName) {
        this.auth2 = userName;
    }

    public String getWeiboId() {
        return auth3;
    }

    public String getWeiboBinding() {
        return auth3;
    }

    /**
     * getAuth3, getWeiboId, getWeiboBinding and getWeibo all return auth3; setAuth3 is its only
     * writer.
     */
    public String getWeibo() {
        return auth3;
    }
}
