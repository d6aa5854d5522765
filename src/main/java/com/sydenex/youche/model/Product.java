package com.sydenex.youche.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品
 */
public class Product {
    /**
     * Not Serializable. rating is a boxed Double, so it can be null, unlike the primitive numeric
     * fields.
     */
    public String name;//名称
    public String nick;//昵称
    public String model;//型号
    public String series;//系列
    public String brand;//品牌
    public String alias;//别名
    public String code;//代码
    public String gtin;//GTIN
    public String sku;//SKU
    public String ean;//EAN
    public String desc;//描述
    public List tags;//标签
    public List options;//选项
    public List variants;//变型
    /**
     * May be null; unboxing the result of getRating into a double throws NullPointerException when
     * it is unset.
     */
    public Double rating;//评分
    public int width;//宽
    public int height;//高
    public int depth;//深
    /**
     * width, height, depth, pack and stock are ints that default to 0; no range or sign is
     * enforced.
     */
    public int pack;//包装
    public int stock;//库存
    /**
     * createDate and createTime are separate fields, and neither is set from the other.
     */
    public long createDate;//创建日期
    public long updateDate;//更新日期
    public long createTime;//创建时间
    /**
     * Declared as the concrete ArrayList type, so only an ArrayList or a subclass can be assigned.
     */
    public ArrayList history;//历史记录
    public String subject;//主题/类别
    public String unit;//计量单位
    /**
     * size, weight and volume are free text, so units travel inside the string and are not parsed
     * here.
     */
    public String size;//尺寸
    public String paint;//颜色
    public String weight;//重量
    public String volume;//体积
    public int quality;//质量
    public int grade;//等级
    public int sortIndex;//排序权重
    public String region;//地区
    public String zone;//地带
    public String source;//来源
    public String owner;//所有者
    public String link;//链接地址
    public String extra;//附加数据
    public String cover;//封面
    public String thumb;//缩略图
    /**
     * Stored and returned without copying, so changes made through getImages affect this object.
     */
    public String[] images;//图片
    public String detail;//详情
    public String ext;//扩展
    public String mark;//标记
    public List attrs;//属性
    public long saleTime;//上架时间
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

    public String getRegion() {
        return region;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getZone() {
        return zone;
    }

    public void setEan(String ean) {
        this.ean = ean;
    }

    public String getOwner() {
        return owner;
    }

    public void setGtin(String gtin) {
        this.gtin = gtin;
    }

    public String getLink() {
        return link;
    }

    public String getMark() {
        return mark;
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

    public String getUnit() {
        return unit;
    }

    public String getPaint() {
        return paint;
    }

    public String getSize() {
        return size;
    }

    public List getVariants() {
        return variants;
    }

    public String getWeight() {
        return weight;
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

    public void setHistory(ArrayList history) {
        this.history = history;
    }

    public void setTags(List tags) {
        this.tags = tags;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Keeps the caller's array itself.
     */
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

    public void setAlias(String alias) {
        this.alias = alias;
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

    public void setRegion(String region) {
        this.region = region;
    }

    public String getBrand() {
        return brand;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public int getGrade() {
        return grade;
    }

    public void setOwner(String owner) {
        this.owner = owner;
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

    public void setMark(String mark) {
        this.mark = mark;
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

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getDesc() {
        return desc;
    }

    public void setPaint(String paint) {
        this.paint = paint;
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

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * Returns the live list, so changes by the caller persist in this object.
     */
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
}
