package info.quanovan.funemo.core.model.entity;

/**
 * The reply of the upload-token request; no field of it is read.
 */
public class TokenInfo {
}
