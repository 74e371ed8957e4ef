/*
 * Hides a progress view once the page load reaches 100. type picks the owner: 0 for the agreement
 * activity's layout, any other value for the fragment's progress bar.
 */
package app.web;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dallara.ui.AgreementWebActivity;
import com.dallara.ui.home.FragmentData;

public final class TurboWebChromeClient extends WebChromeClient {
  public final int type;
  public final Object target;

  public TurboWebChromeClient(int type, Object target) {
    this.type = type;
    this.target = target;
  }

  @Override
  public final void onProgressChanged(WebView view, int newProgress) {
    switch (type) {
      case 0:
        super.onProgressChanged(view, newProgress);
        // Progress below 100 leaves the view as it is, and nothing here shows it again for a later
        // load.
        if (newProgress == 100) {
          ((AgreementWebActivity) target).progressLayout.setVisibility(View.GONE);
        }
        break;
      default:
           super.onProgressChanged(view, newProgress);
           if (newProgress == 100) {
             ((FragmentData) target).progressbar.setVisibility(View.GONE);
           }
           break;
    }
  }

}
