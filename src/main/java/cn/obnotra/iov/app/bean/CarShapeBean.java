package cn.obnotra.iov.app.bean;

/**
 * One outline entry of a car shape colour (GetCarShapeTask). No field of it is read.
 */
public class CarShapeBean {
}
