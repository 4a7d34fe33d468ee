package plus.spar.si.ui

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Activity that finishes right after creation, so the activity that launched it
 * is paused and resumed again.
 */
class ForceOnResumeDeepLinkingActivity : AppCompatActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    finish()
  }

  companion object {
    /**
     * A null activity is ignored. Starting a screen that finishes at once pauses the caller and
     * then resumes it, so its onResume runs again.
     */
    fun start(activity: Activity?) {
      activity?.also {
        it.startActivity(android.content.Intent(it, ForceOnResumeDeepLinkingActivity::class.java))
      }
    }
  }
}
