/*
 * Declares the injection entry point that fills a NewPlayDetailActivity.
 */
package info.quanovan.funemo.di.component;

import info.quanovan.funemo.core.ui.activity.NewPlayDetailActivity;

/**
 * 注入器
 */
public interface NewPlayDetailComponent {
  void inject(NewPlayDetailActivity activity);
}
