/*
 * Wraps a public banner list, null until it is assigned, for a single feed row.
 */
package cn.obnotra.iov.app.discovery.life.entity;

import java.util.List;

import cn.obnotra.iov.app.webapi.task.GetLifeListTask;

/**
 * The banner row of the life feed.
 */
public class BannerEntity {
    public List<GetLifeListTask.ResJO.Banner> banners;
}
