/*
 * A plain web page screen that inherits all its behaviour, loading the "url" extra and using the
 * optional "title" extra.
 */
package com.obnofen.app.Controller.Mine;

import com.obnofen.app.Controller.News.LSYNewsDetailsActivity;

public class LSYWebViewActivity extends LSYNewsDetailsActivity {
}
