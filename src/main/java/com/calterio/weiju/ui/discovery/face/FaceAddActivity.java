/*
 * Shows a screen with one play button that plays an audio wave for the active user. A click goes
 * through loadAndPlayWave: if a local file from an earlier load still exists it plays at once,
 * otherwise a WaveLoader (id 343) is started and onLoadFinished stores the file path and URL and
 * plays. The two flags share state between clicks and the loader callback, so a click during a
 * load only asks for playback instead of starting a second load. The AudioPlayer is created
 * lazily, reused, and released on playback error and in onDestroy.
 */
package com.calterio.weiju.ui.discovery.face;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cynonex.weiju.R;
import com.calterio.weiju.db.base.User;
import com.calterio.weiju.media.AudioPlayer;
import com.calterio.weiju.media.PlaybackListener;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.lite.WaveLoader;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.ui.activity.BaseActivity;
import com.calterio.weiju.utils.ProgressUtility;
import com.calterio.weiju.utils.ToastUtility;

import java.io.File;

public class FaceAddActivity extends BaseActivity {
  
  /**
   * Set only from loader results; playWave prefers this path over mWaveNetUrl.
   */
  private String mWaveLocalFile = null;
  private String mWaveNetUrl = null;
  
  private AudioPlayer mAudioPlayer = null;
  
  /**
   * Set by loadAndPlayWave so that a finished load goes straight on to playWave.
   */
  private boolean isPlayingAfterLoader = false;
  /**
   * True from loadAKeyFile until onLoadFinished runs.
   */
  private boolean isLoadingFile = false;
  
  private LoaderManager.LoaderCallbacks<WeijuResult> mWaveLoaderCallbacks = new LoaderManager.LoaderCallbacks<WeijuResult>() {
    @Override
    public Loader<WeijuResult> onCreateLoader(int id, Bundle args) {
      // The progress indicator is keyed by the loader id and dismissed with the same id in
      // onLoadFinished.
      ProgressUtility.showProgress(FaceAddActivity.this, id);
      return new WaveLoader(FaceAddActivity.this, args);
    }

    @Override
    public void onLoadFinished(Loader<WeijuResult> loader, WeijuResult data) {
      // The loader is destroyed on every result, so each later load builds a fresh WaveLoader.
      getLoaderManager().destroyLoader(loader.getId());
      ProgressUtility.dismissProgress(loader.getId());
      
      isLoadingFile = false;
      
      // On a local-code result both the path and the URL are kept; playWave then uses the path.
      if (data.isLocalCode()) {
        WaveLoader waveLoader = (WaveLoader) loader;
        mWaveLocalFile = waveLoader.getWavePath();
        mWaveNetUrl = waveLoader.getWaveUrl();
        
        if (isPlayingAfterLoader) {
          playWave();
        }
      } else if (data.getCode() == 521) {
        // 本地没有A钥文件，提供网络路径
        WaveLoader waveLoader = (WaveLoader) loader;
        // For this result code only the URL is kept, so the stale local path is dropped and
        // playWave uses the URL.
        mWaveLocalFile = null;
        mWaveNetUrl = waveLoader.getWaveUrl();
        
        if (isPlayingAfterLoader) {
          playWave();
        }
      } else {
        // For any other code nothing is stored, and isLoadingFile is already cleared, so the next
        // click tries to load again.
        ToastUtility.showToast2(FaceAddActivity.this, data.getMessage());
      }
    }

    @Override
    public void onLoaderReset(Loader<WeijuResult> loader) {
    }
  };
  
  private PlaybackListener mWavePlayCallback = new PlaybackListener() {

    @Override
    public void onError(MediaPlayer mp, int what, int extra) {
      ToastUtility.showToast2(FaceAddActivity.this, R.string.common_wave_player_fail);
      if (mAudioPlayer != null) {
        mAudioPlayer.release();
        mAudioPlayer = null;
      }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }
    
  };
  
  private void addContentView() {
    
    ViewGroup container = (ViewGroup) findViewById(R.id.emptyContainer);
    View view = getLayoutInflater().inflate(R.layout.discover_faceadd_content, container, false);
    
    Button btnView = (Button) view.findViewById(R.id.discover_face_play_btn);
    // Matched by the case 308 branch in onClick.
    btnView.setTag(308);
    btnView.setOnClickListener(this);
    
    container.addView(view);
  }
  
  private void loadAKeyFile() {
    User activeUser = SettingsUtility.getActiveUser(this);
    
    // With no active user nothing loads and isLoadingFile stays false, so the click has no visible
    // effect.
    if (activeUser == null) return;
    
    isLoadingFile = true;
    
    Bundle bundle = new Bundle();
    bundle.putString("extra.wave.res.devid", activeUser.getUserId());
    
    // initLoader reuses an existing loader with the same id and ignores the new bundle; destroying
    // it first forces a new WaveLoader with this user's id.
    getLoaderManager().destroyLoader(343);
    getLoaderManager().initLoader(343, bundle, mWaveLoaderCallbacks);
  }
  
  private void loadAndPlayWave() {
    if (isLoadingFile) {
      isPlayingAfterLoader = true;
      return;
    }
    
    // The file is checked on disk at each click; if it was deleted, a new load starts.
    if (!TextUtils.isEmpty(mWaveLocalFile)) {
      File file = new File(mWaveLocalFile);
      if (file.exists()) {
        playWave();
        
        return;
      }
    }
    
    isPlayingAfterLoader = true;
    loadAKeyFile();
  }
  
  private void playWave() {
    if (mAudioPlayer == null) {
      mAudioPlayer = new AudioPlayer(null);
      mAudioPlayer.setListener(mWavePlayCallback);
    }
    else {
      // A click while audio is playing is ignored rather than restarting playback.
      if (mAudioPlayer.isPlaying())
        return;
    }
    
    // The local path wins; the URL is used only when no path is known, e.g. after result code 521.
    if (!TextUtils.isEmpty(mWaveLocalFile)) {
      mAudioPlayer.setSource(mWaveLocalFile);
    }
    else if (!TextUtils.isEmpty(mWaveNetUrl)) {
      mAudioPlayer.setSource(mWaveNetUrl);
    }
    else {
      ToastUtility.showToast(FaceAddActivity.this, "get resources error!");
    }
  }
  
  @Override
  public void onClick(View v) {
    // Each view routed here must carry an Integer tag, because unboxing a null tag throws.
    int eventId = (Integer) v.getTag();
    switch (eventId) {
      case 308: {
        loadAndPlayWave();
        break;
      }
    }

    super.onClick(v);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Intent intent = getIntent();
    if (intent != null && intent.hasExtra("com.cynonex.weiju.title")) {
      setTitle(intent.getStringExtra("com.cynonex.weiju.title"));
    }
    else {
      setTitle(R.string.discovery_face_title);
    }
    
    addContentView();
  }
  
  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onDestroy() {
    // The player is released before the activity is torn down.
    if (mAudioPlayer != null) {
      mAudioPlayer.release();
      mAudioPlayer = null;
    }
    super.onDestroy();
  }
}
