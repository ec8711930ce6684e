/*
 * Reuses LSYNewsDetailsActivity unchanged under a separate activity class name.
 */
package com.obnofen.app.Controller;

import com.obnofen.app.Controller.News.LSYNewsDetailsActivity;

public class WebCurrencyActivity extends LSYNewsDetailsActivity {
}
