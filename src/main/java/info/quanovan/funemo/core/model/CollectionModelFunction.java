package info.quanovan.funemo.core.model;

import info.quanovan.funemo.core.model.entity.PageResult;

import io.reactivex.functions.Function;

/**
 * Stateless singleton RxJava Function. It passes each PageResult to CollectionModel.access$5000
 * and returns the same object.
 */
public final class CollectionModelFunction implements Function {
  public static final CollectionModelFunction INSTANCE = new CollectionModelFunction();

  private CollectionModelFunction() {
  }

  @Override
  public final Object apply(final Object obj) throws Exception {
    // Any input that is not a PageResult throws ClassCastException here.
    PageResult pageResult = (PageResult)obj;
    CollectionModel.access$5000(pageResult);
    return pageResult;
  }
}
