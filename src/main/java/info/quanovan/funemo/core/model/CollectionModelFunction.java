/*
 * Casts its input to PageResult and returns that same object unchanged, so a stream mapped through
 * INSTANCE keeps its items as they are.
 */
package info.quanovan.funemo.core.model;

import info.quanovan.funemo.core.model.entity.PageResult;

import io.reactivex.functions.Function;

/**
 * Stateless singleton RxJava Function. It returns each PageResult unchanged.
 */
public final class CollectionModelFunction implements Function {
  public static final CollectionModelFunction INSTANCE = new CollectionModelFunction();

  private CollectionModelFunction() {
  }

  @Override
  public final Object apply(final Object obj) throws Exception {
    // Any input that is not a PageResult fails here with a ClassCastException, which ends the
    // stream with an error.
    PageResult pageResult = (PageResult)obj;
    return pageResult;
  }
}
