package com.melsaro.clubs.wallpapers.cute.anime.girl;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

/**
 * Starts Fresco once for the whole process, before any SimpleDraweeView is inflated.
 */
public class MyApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
				.setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
				.build());
	}
}
