package cn.obnotra.iov.app.car.condition;

/**
 * The condition-check part of a car condition snapshot message. Nothing reads its fields yet, so
 * the JSON is parsed into an empty holder.
 */
public class CarConditionScoreModel {
}
