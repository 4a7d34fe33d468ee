/*
 * Renders a rich news item as a vertical stack of views: onCreate reads the RichNews from the
 * arguments, and onViewCreated appends one view per module to containerContent, in module order,
 * chosen by the module type. Each YouTube module gets its own player, and all players share maps
 * keyed by the video source. The player listener records the current second, pauses the other
 * players when one starts, and rewinds the video when it ends. Entering full screen opens a
 * separate screen with request code 2101, and onActivityResult seeks to the second that screen
 * returns. Slider page state and playback seconds are saved in onSaveInstanceState and restored in
 * onCreate, so rebuilt views come back at the same page and time.
 */
package plus.spar.si.ui.landing

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import app.core.DeviceUtils
import app.core.LocaleUtils
import app.core.ViewUtils
import app.ui.binding.NewsDetailsButtonBinding
import app.ui.binding.NewsDetailsDateBinding
import app.ui.binding.NewsDetailsSpacingBinding
import app.ui.binding.NewsDetailsTitleBinding
import app.ui.binding.NewsDetailsYoutubeBinding
import app.ui.binding.NewsImageBinding
import app.ui.binding.NewsSubtitleBinding
import app.ui.binding.NewsTextBinding
import app.ui.binding.PartialNewsDetailsMediumSpacingBinding
import app.ui.binding.PartialNewsDetailsSmallSpacingBinding
import app.ui.binding.RichNewsDetailsBinding
import hu.spar.mobile.R
import app.home.items.NewsImageViewFactory
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.parcelize.Parcelize
import plus.spar.si.AppLogger
import plus.spar.si.ScreenOpener
import plus.spar.si.api.landing.NewsModule
import plus.spar.si.api.landing.RichNews
import plus.spar.si.api.landing.RichNewsType
import plus.spar.si.api.landing.Video
import plus.spar.si.api.landing.VideoType
import plus.spar.si.ui.BaseFragment
import plus.spar.si.ui.controls.RatioViewPager
import plus.spar.si.ui.controls.ViewPagerAdapter
import plus.spar.si.ui.utils.FormatUtils

open class RichNewsDetailsFragment : BaseFragment() {
	/**
	 * Saved scroll state for one image slider. id is the hashCode of the slider's image list, so a
	 * rebuilt slider can find its earlier entry. PageChangeListener writes the fields, and
	 * selectedPage is the page that addImageSlider restores.
	 */
	@Parcelize
	class ImageSliderParams(val id: Int, var currentState: Int = 0, var selectedPosition: Int = 0, var selectedPage: Int = 0) :
		Parcelable

	/**
	 * Set in onCreate from the arguments. onViewCreated reads it, so it must be set before the
	 * view is built.
	 */
	private lateinit var item: RichNews
	private var _binding: RichNewsDetailsBinding? = null
	private var youtubePlayerViews = mutableMapOf<String, YouTubePlayerView>()
	/**
	 * Filled only in onReady, so a player that has not loaded yet is missing from this map and is
	 * skipped by the pause loops and by youTubeSeekTo.
	 */
	private var youtubePlayers = mutableMapOf<String, YouTubePlayer?>()
	/**
	 * Last reported playback second per video source. It is saved with the instance state, used to
	 * cue a player when it becomes ready, and handed to the full-screen screen.
	 */
	private var youtubeCurrentSeconds = HashMap<String, Float>()
	private var imageSliderParamsList = ArrayList<ImageSliderParams>()

	/**
	 * Valid only between createContentView and onDestroyView. Outside that window it throws a
	 * NullPointerException.
	 */
	private val binding: RichNewsDetailsBinding
		get() {
			return _binding!!
		}

	/**
	 * Replaces the player's own full-screen mode. It exits full screen at once and opens a
	 * separate screen at the last recorded second, or 0 if none has been reported yet. Request
	 * code 2101 is the value onActivityResult checks for.
	 */
	private fun initFullScreenListener(source: String) {
		youtubePlayerViews[source]?.addFullScreenListener(object : YouTubePlayerFullScreenListener {
			override fun onYouTubePlayerEnterFullScreen() {
				youtubePlayerViews[source]?.let { playerView: YouTubePlayerView ->
					playerView.exitFullScreen()
					ViewUtils.setHeightWrapOrFill(playerView, false)

					val currentSecond = youtubeCurrentSeconds[source]
					ScreenOpener.openFullscreenYoutube(this@RichNewsDetailsFragment, 2101, source, currentSecond ?: 0f)
				}
			}

			override fun onYouTubePlayerExitFullScreen() = Unit
		})
	}

	private fun addViewToContainer(view: View) {
		binding.containerContent.addView(view)
	}

	/**
	 * Builds a button whose tap is handled by LinkClickListener, which opens the module's link.
	 */
	private fun addButton(inflater: LayoutInflater, newsModule: NewsModule) {
		val itemBinging = NewsDetailsButtonBinding.inflate(inflater, binding.containerContent, false)

		itemBinging.button.text = newsModule.content
		itemBinging.button.setOnClickListener(LinkClickListener(newsModule, this))

		binding.containerContent.addView(itemBinging.root)
	}

	private fun addDate(inflater: LayoutInflater, newsModule: NewsModule) {
		val itemBinging = NewsDetailsDateBinding.inflate(inflater, binding.containerContent, false)

		// The module content holds the date text, which FormatUtils turns into the displayed form.
		itemBinging.date.text = FormatUtils.formatNewsDate(itemBinging.root.context, newsModule.content)

		binding.containerContent.addView(itemBinging.root)
	}

	/**
	 * Handles Image modules: the content is an image URL, loaded into a scaled image view.
	 */
	private fun addRichText(inflater: LayoutInflater, newsModule: NewsModule) {
		val itemBinging = NewsImageBinding.inflate(inflater, binding.containerContent, false)

		ViewUtils.loadScaledImage(itemBinging.image, newsModule.content)

		binding.containerContent.addView(itemBinging.root)
	}

	private fun addImageSlider(newsModule: NewsModule) {
		// Two sliders with equal image lists get the same id, and so share one saved-state entry.
		val sliderId = newsModule.images.hashCode()

		var imageSliderParams = imageSliderParamsList.find { it.id == sliderId }

		if (imageSliderParams == null) {
			imageSliderParams = ImageSliderParams(sliderId)
			imageSliderParamsList.add(imageSliderParams)
		}

		val viewPager = RatioViewPager(context)
		val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
		params.bottomMargin = resources.getDimensionPixelSize(R.dimen.rich_news_details_margin_bottom)
		viewPager.layoutParams = params
		viewPager.overScrollMode = View.OVER_SCROLL_NEVER

		viewPager.setMaxHeight(resources.getDimensionPixelSize(R.dimen.rich_news_image_slider_view_pager_max_height))
		viewPager.setRatio(ResourcesCompat.getFloat(resources, R.dimen.rich_news_image_slider_view_pager_ratio))

		val adapter = ViewPagerAdapter()

		// Null and blank URLs are skipped, so the page count can be smaller than the size of
		// images.
		newsModule.images.forEach { imageUrl: String? ->
			imageUrl?.let {
				if (!imageUrl.isBlank()) {
					adapter.addViewFactory(NewsImageViewFactory(imageUrl))
				}
			}
		}

		viewPager.adapter = adapter

		val resources = viewPager.resources
		// Keeps up to four pages on each side of the current one, so neighbouring pages stay built
		// while the padding leaves them visible.
		viewPager.offscreenPageLimit = 4
		viewPager.clipToPadding = false

		val isTablet = DeviceUtils.isTablet()

		// On tablets the page margin is negative, so neighbouring pages overlap. For example, a
		// width of 1600 px and an adjustment of 400 px give -(1200)/2 = -600.
		if (isTablet) {
			viewPager.pageMargin =
				-(resources.displayMetrics.widthPixels - resources.getDimensionPixelSize(R.dimen.rich_news_image_slider_view_pager_margin_tablet_adjustment)) / 2
		}

		val sideMargin = resources.getDimensionPixelSize(R.dimen.rich_news_image_slider_side_margin)
		// Together with clipToPadding = false, this side padding lets the edges of the
		// neighbouring pages show beside the current page.
		viewPager.setPadding(sideMargin, 0, sideMargin, 0)

		// Shared by every transform call of this slider. It holds 0 until the first fractional
		// position is seen; see applyPageTransform.
		val lastZoomFactor = Ref.FloatRef()

		viewPager
			.setPageTransformer(true) { view: View, position: Float ->
				applyPageTransform(sideMargin, isTablet, lastZoomFactor, view, position)
			}

		// PageChangeListener writes scroll state into this object. The same object is kept in
		// imageSliderParamsList, so the state is included when the instance state is saved.
		val paramsRef = Ref.ObjectRef<ImageSliderParams>()
		paramsRef.element = imageSliderParams
		viewPager
			.addOnPageChangeListener(PageChangeListener(paramsRef))
		binding.containerContent.addView(viewPager)
		// Set after the adapter and listener are attached, to restore the saved page. A new slider
		// starts at 0.
		viewPager.currentItem = imageSliderParams.selectedPage
	}

	private fun addSubtitle(inflater: LayoutInflater, newsModule: NewsModule) {
		val itemBinging = NewsSubtitleBinding.inflate(inflater, binding.containerContent, false)

		itemBinging.textView.text = newsModule.content

		binding.containerContent.addView(itemBinging.root)
	}

	private fun addParagraph(inflater: LayoutInflater, newsModule: NewsModule) {
		val itemBinging = NewsTextBinding.inflate(inflater, binding.containerContent, false)

		ViewUtils.setHtmlText(itemBinging.textView, newsModule.content)

		binding.containerContent.addView(itemBinging.root)
	}

	private fun addTitle(inflater: LayoutInflater, newsModule: NewsModule) {
		val itemBinging = NewsDetailsTitleBinding.inflate(inflater, binding.containerContent, false)

		itemBinging.text.text = newsModule.content

		binding.containerContent.addView(itemBinging.root)
	}

	private fun addVideoModule(inflater: LayoutInflater, newsModule: NewsModule) {
		try {
			// Only YouTube videos produce a view; other video types add nothing. Any exception is
			// logged and the module is skipped, so the rest of the page still renders.
			if (newsModule.video.type == VideoType.YouTube) {
				val itemBinging = NewsDetailsYoutubeBinding.inflate(inflater, binding.containerContent, false)

				val video = newsModule.video
				initYouTubePlayer(video, itemBinging)

				binding.containerContent.addView(itemBinging.root)
			}
		} catch (e: Exception) {
			AppLogger.logErrorWithException("Failed to inflate video.", e)
		}
	}

	private fun initYouTubePlayer(video: Video, view: NewsDetailsYoutubeBinding) {
		youtubePlayerViews[video.source] = view.youtubePlayerView
		// Ties the player view to the fragment view lifecycle.
		viewLifecycleOwner.lifecycle.addObserver(view.youtubePlayerView)

		initFullScreenListener(video.source)

		view.youtubePlayerView.initialize(object : YouTubePlayerListener {
			override fun onApiChange(ytp: YouTubePlayer) = Unit

			override fun onCurrentSecond(ytp: YouTubePlayer, second: Float) {
				youtubeCurrentSeconds[video.source] = second
			}

			override fun onError(ytp: YouTubePlayer, playerError: PlayerConstants.PlayerError) = Unit

			override fun onPlaybackQualityChange(ytp: YouTubePlayer, playbackQuality: PlayerConstants.PlaybackQuality) = Unit

			override fun onPlaybackRateChange(ytp: YouTubePlayer, playbackRate: PlayerConstants.PlaybackRate) = Unit

			// Cues rather than loads the video, so it shows at the restored second without
			// starting playback.
			override fun onReady(ytp: YouTubePlayer) {
				youtubePlayers[video.source] = ytp
				ytp.cueVideo(video.source, youtubeCurrentSeconds[video.source] ?: 0f)
			}

			override fun onStateChange(ytp: YouTubePlayer, state: PlayerConstants.PlayerState) {
				// Keeps at most one video playing: when this player plays or buffers, every other
				// ready player is paused.
				if (state == PlayerConstants.PlayerState.PLAYING || state == PlayerConstants.PlayerState.BUFFERING) {
					// Pause other players.
					youtubePlayers.filterKeys { it != video.source }.forEach {
						it.value?.pause()
					}
				}

				// When the video ends, the position resets to 0, so full screen and later restores
				// start from the beginning.
				if (state == PlayerConstants.PlayerState.ENDED) {
					youtubeCurrentSeconds[video.source] = 0f
					youTubeSeekTo(video.source, 0f)
				}
			}

			override fun onVideoDuration(ytp: YouTubePlayer, v: Float) = Unit

			override fun onVideoId(ytp: YouTubePlayer, s: String) = Unit

			override fun onVideoLoadedFraction(ytp: YouTubePlayer, v: Float) = Unit

		}, true)
	}

	/**
	 * Does nothing if the player for url is not ready yet. isCue chooses cueVideo over seekTo, and
	 * the player is paused in both cases.
	 */
	private fun youTubeSeekTo(url: String, time: Float, isCue: Boolean = false) {
		youtubePlayers[url]?.apply {
			if (isCue) cueVideo(url, time) else seekTo(time)
			pause()
		}
	}

	override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		_binding = RichNewsDetailsBinding.inflate(inflater, container, false)
		return binding.root
	}

	@Deprecated("onActivityResult")
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// 2101 matches the request code used in initFullScreenListener. The app language is
		// re-applied to the activity's base context before the result is handled.
		if (requestCode == 2101) {
			activity?.let {
				LocaleUtils.setAppLanguage(it.baseContext, LocaleUtils.getAppLanguage(it))
			}

			if (resultCode == Activity.RESULT_OK && data != null) {
				data.getStringExtra("FullscreenYoutubeFragment.url")?.let { url: String ->
					val second = data.getFloatExtra("FullscreenYoutubeFragment.currentSecond", 0f)
					// If no second was ever recorded for this url, the video is cued at the
					// returned second instead of sought. For example, full screen may have been
					// opened before onCurrentSecond first fired.
					val noValueStored = youtubeCurrentSeconds[url] == null
					youtubeCurrentSeconds[url] = second
					youTubeSeekTo(url, second, noValueStored)
				}
			}
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		arguments?.getParcelable<RichNews>("NewsDetails.item")?.let {
			item = it
			if (savedInstanceState != null) {
				// Saved state is restored only on re-creation. A missing entry falls back to an
				// empty collection.
				youtubeCurrentSeconds = savedInstanceState.getSerializable(zYoutubeCurrentSecond) as HashMap<String, Float>? ?: HashMap()
				imageSliderParamsList = savedInstanceState.getParcelableArrayList(zImageSliderParamsList) ?: ArrayList()
			}
			return
		}
		// Reached only when the argument is missing or null, and throws IllegalArgumentException.
		require(false) { "News item can't be null!!!" }
	}

	override fun onDestroy() {
		super.onDestroy()
		// Drops the player references, so later pause calls find no players.
		youtubePlayers = HashMap()
	}

	override fun onDestroyView() {
		super.onDestroyView()
		_binding = null
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		// Saves both the playback seconds and the slider states, which onCreate reads back.
		outState.putSerializable(zYoutubeCurrentSecond, youtubeCurrentSeconds)
		outState.putParcelableArrayList(zImageSliderParamsList, imageSliderParamsList)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		val inflater = layoutInflater
		val modules = item.modules

		// A null module list gives an empty screen. Module types not listed here are skipped.
		modules?.forEach { module ->
			when (module.type) {
				RichNewsType.Title -> addTitle(inflater, module)

				RichNewsType.Subtitle -> addSubtitle(inflater, module)

				RichNewsType.Text -> addParagraph(inflater, module)

				RichNewsType.Image -> addRichText(inflater, module)

				RichNewsType.Video -> addVideoModule(inflater, module)

				RichNewsType.Date -> addDate(inflater, module)

				RichNewsType.ImageSlider -> addImageSlider(module)

				RichNewsType.Button -> addButton(inflater, module)

				RichNewsType.SmallSpacing -> {
					val view = PartialNewsDetailsSmallSpacingBinding.inflate(inflater, binding.containerContent, false).root

					addViewToContainer(view)
				}

				RichNewsType.MediumSpacing -> {
					val view = PartialNewsDetailsMediumSpacingBinding.inflate(inflater, binding.containerContent, false).root

					addViewToContainer(view)
				}

				RichNewsType.BigSpacing -> {
					val view = NewsDetailsSpacingBinding.inflate(inflater, binding.containerContent, false).root

					addViewToContainer(view)
				}

				else -> Unit
			}
		}
	}

	/**
	 * Pauses every ready player whenever this child is hidden.
	 */
	override fun setHiddenChild(hidden: Boolean) {
		super.setHiddenChild(hidden)

		// Pause all youtube videos when news is hidden.
		youtubePlayers.forEach { (_: String, player: YouTubePlayer?) ->
			player?.pause()
		}
	}

	companion object {
		private const val zYoutubeCurrentSecond = "RichNewsDetailsFragment.state.youtubeCurrentSecond"
		private const val zImageSliderParamsList = "RichNewsDetailsFragment.state.imageSliderParamsList"

		/**
		 * Sets the padding and scale of each page. With sideMargin 24 on a phone, the vertical
		 * padding is 24/3 = 8 and the side padding is 24/2.4 = 10. With sideMargin 34 on a tablet,
		 * they are 34/3.4 = 10 and 34. A sideMargin of 0 or less leaves the pages untouched.
		 */
		private fun applyPageTransform(sideMargin: Int, isTablet: Boolean, lastZoomFactor: Ref.FloatRef, view: View, position: Float) {
			if (sideMargin > 0) {
				val margin = (sideMargin / if (isTablet) 3.4f else 3f).toInt()
				val side = (sideMargin / if (isTablet) 1.0f else 2.4f).toInt()
				view.setPadding(side, margin, side, margin)

				// Captured once, from the first position strictly between 0 and 1, and never
				// changed afterwards. Until then it stays 0, so every scale computes to 1.
				if (lastZoomFactor.element == 0f && position > 0f && position < 1f) {
					lastZoomFactor.element = position
				}

				val zoomFactor = if (isTablet) 4.5f else 1f
				val zoomFrom = 1f
				val zoomValue = abs(lastZoomFactor.element - position) * zoomFactor

				// Page at the captured position: the scale is 1 + last. For example, last = 0.2
				// and position = 0.2 give 1.2.
				if (lastZoomFactor.element - position == 0f) {
					// The same page.
					view.scaleX = zoomFrom + lastZoomFactor.element
					view.scaleY = zoomFrom + lastZoomFactor.element

				} else if (lastZoomFactor.element - position > -1f && lastZoomFactor.element - position < 1f) {
					// Neighbour page.
					view.scaleX = zoomFrom + zoomFrom * (1 - zoomValue) * lastZoomFactor.element
					view.scaleY = zoomFrom + zoomFrom * (1 - zoomValue) * lastZoomFactor.element
				}
			}
		}
	}
}
