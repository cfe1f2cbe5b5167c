package info.quanovan.funemo.mvp.contract;

/**
 * The play model contract under the name the new play detail model implements.
 */
public interface IPlayDetailModel extends PlayModel {
}
