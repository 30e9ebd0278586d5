/*
 * Bean with no checks in its setters. position and count are 0 until set, and since places are
 * 1-based a 0 means unset.
 */
package cn.obnotra.iov.app.car.typechoose;

/**
 * One brand of the brand grid: id, name, logo, its section letter and its 1-based place in that
 * section of count brands.
 */
public class CarBrandBean {
    private String bid;
    private String bna;
    private String brandCarPath;
    private String brandNameSC;
    /**
     * When position equals count the brand is the last of its section; for example, 3 of 3.
     */
    private int position;
    private int count;

    public String getBid() { return bid; }
    public void setBid(String bid) { this.bid = bid; }
    public String getBna() { return bna; }
    public void setBna(String bna) { this.bna = bna; }
    public String getBrandCarPath() { return brandCarPath; }
    public void setBrandCarPath(String path) { brandCarPath = path; }
    public String getBrandNameSC() { return brandNameSC; }
    public void setBrandNameSC(String sc) { brandNameSC = sc; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
}
