/*
 * One sifting type, with its name and the labels a group list can be sifted by; serializable so it
 * can be passed in intents.
 */
package cn.obnotra.iov.app.discovery.group.bean;

import java.io.Serializable;
import java.util.ArrayList;

import cn.obnotra.iov.app.webapi.entity.LabelResJo;

/**
 * One sifting type (e.g. area, interest) with the labels a group list can be sifted by.
 */
public class GroupSiftLabel implements Serializable {
    public String typename;
    public ArrayList<LabelResJo> labels;
}
