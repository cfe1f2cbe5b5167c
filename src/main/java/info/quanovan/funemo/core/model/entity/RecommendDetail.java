package info.quanovan.funemo.core.model.entity;

/**
 * The detail of one recommended item; no field of it is read.
 */
public class RecommendDetail {
}
