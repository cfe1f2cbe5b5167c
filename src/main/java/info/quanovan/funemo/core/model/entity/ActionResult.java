package info.quanovan.funemo.core.model.entity;

/**
 * The reply of a server action. Callers only wait for it to arrive; no field of it is read.
 */
public class ActionResult {
}
