/*
 * Wraps the editing of a Meicam NvsTimeline in static calls that hand work to five helper classes.
 * TimeLineHelper builds the timeline and does lookups. TimeLineAddHelper, TimeLineRefreshHelper
 * and TimeLineRemoveHelper add, update and remove content. TimeLineAttachment reads and writes
 * data kept on SDK objects. Most methods pass their arguments straight on. Only createTimeline,
 * getCurrentPosition, resetTimelineWithClip, rebuildTimelineClip, refreshClipRange and
 * rebuildTimelineAll add logic or chain several calls in a set order. The class keeps no state of
 * its own, and the only shared data it reads directly is the cover taken from the TimelineData
 * singleton.
 */
package com.nv.sdk.timeline;

import android.content.Context;

import com.dzm.liblibrary.utils.media.MusicInfo;
import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioFx;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsPanAndScan;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.meicam.sdk.NvsTimelineCaption;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoFx;
import com.meicam.sdk.NvsVideoTrack;
import com.nv.sdk.dataInfo.CaptionInfo;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.PictureToPictureClipInfo;
import com.nv.sdk.dataInfo.RecordAudioInfo;
import com.nv.sdk.dataInfo.StickerInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.dataInfo.VideoFxInfo;

import java.util.ArrayList;

/**
 * Has no fields and every method is static, so each call acts only on the timeline, track, clip,
 * caption, sticker or effect passed in; nothing here remembers which timeline is current.
 */
public class TimelineUtil2 {
    /**
     * 创建时间线(失败时最多再尝试5次)
     */
    public static NvsTimeline createTimeline(Context context, boolean withBackground) {
        // The first attempt uses index 0; the third argument is the attempt index, which runs from
        // 0 to 5 across all calls in this method.
        NvsTimeline timeline = TimeLineHelper.tryCreateTimeline(context, withBackground, 0);
        // When the first attempt already produced a timeline, the retry loop is skipped entirely.
        if (timeline == null) {
            // Retries with indices 1 to 5, so there are at most six attempts in total. The else
            // branch ends the loop after a success: if index 2 returns a timeline, the check at
            // index 3 finds it non-null and breaks, and indices 3 to 5 are never tried.
            for (int i = 1; i < 6; i++) {
                if (timeline == null) {
                    timeline = TimeLineHelper.tryCreateTimeline(context, withBackground, i);
                } else {
                    break;
                }
            }
        }
        // Is null when all six attempts returned null, so callers must check it before use.
        return timeline;
    }

    /**
     * 时间线附加数据
     */
    public static void setOriginalSoundGain(NvsTimeline timeline, float value) {
        // Only records the value through TimeLineAttachment, and getOriginalSoundGain reads it
        // back through the same helper; refreshOriginalSoundGain sends a value through
        // TimeLineRefreshHelper instead.
        TimeLineAttachment.setOriginalSoundGain(timeline, value);
    }

    /**
     * 批量添加视频数据
     */
    public static void addClipInfos(NvsTimeline timeline, ArrayList<ClipInfo> clipInfos) {
        // Goes to TimeLineHelper, whereas appendClipInfos goes to TimeLineAddHelper and
        // setClipInfos to a different TimeLineHelper method, so the three list entry points are
        // separate paths.
        TimeLineHelper.addClipInfos(timeline, clipInfos);
    }

    /**
     * 批量添加同期录音数据
     */
    public static void addRecordAudioInfos(NvsTimeline timeline, ArrayList<RecordAudioInfo> recordAudioInfos) {
        // Batch path through TimeLineHelper; addRecordAudio adds a single recording through
        // TimeLineAddHelper instead.
        TimeLineHelper.addRecordAudioInfos(timeline, recordAudioInfos);
    }

    /**
     * 返回时间线的视频轨道
     */
    public static NvsVideoTrack getVideoTrack(NvsTimeline timeline) {
        // Calls a different helper method from getPrimaryVideoTrack, which is the call to use when
        // only the primary track is wanted.
        return TimeLineHelper.getVideoTrack(timeline);
    }

    /**
     * 记录同期录音音轨
     */
    public static void markRecordAudioTrack(NvsAudioTrack track) {
        // Writes the same key, KEY_AUDIO_TRACK, as markMusicAudioTrack, but with
        // VALUE_RECORD_TRACK; isRecordAudioTrack and isMusicAudioTrack read the mark back through
        // TimeLineAttachment.
        TimeLineAttachment.setAudioTrackAttachment(track, TimeLineAttachment.KEY_AUDIO_TRACK, TimeLineAttachment.VALUE_RECORD_TRACK);
    }

    /**
     * 仅返回时间线的Primary视频轨道
     */
    public static NvsVideoTrack getPrimaryVideoTrack(NvsTimeline timeline) {
        return TimeLineHelper.getPrimaryVideoTrack(timeline);
    }

    /**
     * 返回时间线附加数据
     */
    public static float getOriginalSoundGain(NvsTimeline timeline) {
        return TimeLineAttachment.getOriginalSoundGain(timeline);
    }

    /**
     * 使用单片段切换时间线
     **/
    public static void resetTimelineWithClip(NvsTimeline timeline, ClipInfo clipInfo) {
        // A null timeline is ignored, but unlike rebuildTimelineClip this method does not check
        // clipInfo for null, so a null clipInfo is passed on to buildSingleClip.
        if (timeline == null)
            return;
        // The steps run in this order: drop the theme, drop extra tracks, clear captions, build
        // the single clip, then add its extras. rebuildTimelineClip does the first two steps the
        // other way round and stops after buildSingleClip.
        timeline.removeCurrentTheme();
        TimeLineRemoveHelper.removeExtraTracks(timeline);
        // Captions are cleared on the timeline that getCaptionTarget returns for this one, not on
        // timeline directly as removeTimelineCaptions does.
        TimeLineRemoveHelper.removeCaptions(TimeLineHelper.getCaptionTarget(timeline));
        TimeLineHelper.buildSingleClip(timeline, clipInfo);
        // The clip extras are added only after buildSingleClip has put the new clip in place.
        TimeLineAddHelper.addClipExtras(timeline);
    }

    /**
     * 清空时间线
     */
    public static void clearTimeline(NvsTimeline timeline) {
        TimeLineHelper.clearTimeline(timeline);
    }

    /**
     * 视频尺寸/分辨率变化刷新
     */
    public static void refreshTimeline(NvsTimeline timeline) {
        TimeLineRefreshHelper.refreshTimeline(timeline);
    }

    /**
     * 刷新片段特效数据
     */
    public static void refreshClipEffects(NvsTimeline timeline, ClipInfo clipInfo) {
        TimeLineRefreshHelper.refreshClipEffects(timeline, clipInfo);
    }

    /**
     * 刷新片段音频数据
     */
    public static void refreshClipAudio(NvsTimeline timeline, ClipInfo clipInfo) {
        TimeLineRefreshHelper.refreshClipAudio(timeline, clipInfo);
    }

    /**
     * 刷新视频镜像/翻转/旋转数据
     */
    public static void refreshClipVideo(NvsTimeline timeline, ClipInfo clipInfo) {
        TimeLineRefreshHelper.refreshClipVideo(timeline, clipInfo);
    }

    /**
     * 返回片段在时间线的位置
     */
    public static long getClipPosition(NvsTimeline timeline, ClipInfo clipInfo) {
        return TimeLineRefreshHelper.getClipPosition(timeline, clipInfo);
    }

    /**
     * 刷新片段变换
     */
    public static void refreshClipTransform(NvsTimeline timeline, ClipInfo clipInfo) {
        TimeLineRefreshHelper.refreshClipTransform(timeline, clipInfo);
    }

    /**
     * 刷新片段滤镜
     */
    public static void refreshClipFilters(NvsTimeline timeline, ClipInfo clipInfo) {
        TimeLineRefreshHelper.refreshClipFilters(timeline, clipInfo);
    }

    /**
     * 刷新片段关键帧
     */
    public static void refreshClipKeyframes(NvsTimeline timeline, ClipInfo clipInfo) {
        TimeLineRefreshHelper.refreshClipKeyframes(timeline, clipInfo);
    }

    /**
     * 刷新片段范围
     */
    public static long[] refreshClipRange(NvsTimeline timeline, ClipInfo clipInfo) {
        // Captions are removed before the range changes and are not added back here; the returned
        // array comes only from the refresh helper.
        TimeLineRemoveHelper.removeCaptions(TimeLineHelper.getCaptionTarget(timeline));
        return TimeLineRefreshHelper.refreshClipRange(timeline, clipInfo);
    }


    /**
     * 刷新片段速度相关数据
     */
    public static void refreshClipSpeed(NvsTimeline timeline, ClipInfo clip) {
        TimeLineRefreshHelper.refreshClipSpeed(timeline, clip);
    }

    /**
     * 设置视频片段列表数据
     */
    public static void setClipInfos(NvsTimeline timeline, ArrayList<ClipInfo> clipInfos) {
        TimeLineHelper.setClipInfos(timeline, clipInfos);
    }

    /**
     * 判断当前音轨是否是同期录音音轨
     */
    public static boolean isRecordAudioTrack(NvsAudioTrack track) {
        return TimeLineAttachment.isRecordAudioTrack(track);
    }

    /**
     * 判断当前音轨是否是音乐音轨
     */
    public static boolean isMusicAudioTrack(NvsAudioTrack track) {
        return TimeLineAttachment.isMusicAudioTrack(track);
    }

    /**
     * 记录音乐音轨
     */
    public static void markMusicAudioTrack(NvsAudioTrack track) {
        // Uses the same key as markRecordAudioTrack, with VALUE_MUSIC_TRACK in place of
        // VALUE_RECORD_TRACK.
        TimeLineAttachment.setAudioTrackAttachment(track, TimeLineAttachment.KEY_AUDIO_TRACK, TimeLineAttachment.VALUE_MUSIC_TRACK);
    }

    /**
     * 返回时间线当前位置
     */
    public static long getCurrentPosition(NvsTimeline timeline) {
        // Stays 0 when there is no streaming context or the timeline is null, which is the same
        // value as the timeline start, so a 0 result does not tell these cases apart.
        long position = 0;
        NvsStreamingContext context = NvsStreamingContext.getInstance();
        if (context != null && timeline != null) {
            // Asks the shared NvsStreamingContext singleton for this timeline's current playback
            // position.
            position = context.getTimelineCurrentPosition(timeline);
        }
        return position;
    }

    /**
     * 刷新音轨数据
     */
    public static void refreshMusicTrack(NvsTimeline timeline, MusicInfo musicInfo) {
        // refreshMusicTrack and refreshMusicInfo take the same arguments but call two separate
        // refresh helper methods.
        TimeLineRefreshHelper.refreshMusicTrack(timeline, musicInfo);
    }

    /**
     * 刷新音乐数据
     */
    public static void refreshMusicInfo(NvsTimeline timeline, MusicInfo musicInfo) {
        TimeLineRefreshHelper.refreshMusicInfo(timeline, musicInfo);
    }

    /**
     * 更新片段数据
     */
    public static void updateClipInfo(NvsTimeline timeline, ClipInfo clipInfo) {
        // Goes to TimeLineHelper rather than to TimeLineRefreshHelper, which every refreshClip
        // method uses.
        TimeLineHelper.updateClipInfo(timeline, clipInfo);
    }

    /**
     * 刷新片段Bounds信息
     */
    public static void refreshClipBounds(NvsTimeline timeline, ClipInfo clip) {
        TimeLineRefreshHelper.refreshClipBounds(timeline, clip);
    }

    /**
     * 刷新时间线音频
     */
    public static void refreshTimelineAudio(NvsTimeline timeline) {
        TimeLineRefreshHelper.refreshTimelineAudio(timeline);
    }

    /**
     * 刷新时间线视频
     */
    public static void refreshTimelineVideo(NvsTimeline timeline) {
        TimeLineRefreshHelper.refreshTimelineVideo(timeline);
    }

    /**
     * 刷新时间线字幕
     */
    public static void refreshTimelineCaption(NvsTimeline timeline) {
        TimeLineRefreshHelper.refreshTimelineCaption(timeline);
    }

    /**
     * 刷新时间线贴纸
     */
    public static void refreshTimelineSticker(NvsTimeline timeline) {
        TimeLineRefreshHelper.refreshTimelineSticker(timeline);
    }

    /**
     * 刷新时间线特效(包含滤镜)
     */
    public static void refreshTimelineFx(NvsTimeline timeline) {
        TimeLineRefreshHelper.refreshTimelineFx(timeline);
    }

    /**
     * 清空时间线的所有轨道
     */
    public static void clearTimelineTracks(NvsTimeline timeline) {
        // clearTimelineTracks, clearTimeline and clearTimelineAll call three different helper
        // methods; rebuildTimelineAll uses only clearTimeline.
        TimeLineRemoveHelper.clearTimelineTracks(timeline);
    }

    /**
     * 批量添加视频数据(追加)
     */
    public static void appendClipInfos(NvsTimeline timeline, ArrayList<ClipInfo> clipInfos) {
        TimeLineAddHelper.appendClipInfos(timeline, clipInfos);
    }

    /**
     * 刷新字幕属性
     */
    public static void refreshCaption(NvsTimelineCaption timelineCaption) {
        TimeLineRefreshHelper.refreshCaption(timelineCaption);
    }

    /**
     * 返回片段的背景片段
     */
    public static NvsVideoClip getBackgroundClip(NvsTimeline timeline, ClipInfo clipInfo) {
        // Same lookup as getVideoClip, but the last flag is true. That flag is the only difference
        // between the clip's background and the clip here.
        return TimeLineHelper.findVideoClip(timeline, clipInfo, true);
    }

    /**
     * 返回片段子时间线范围
     */
    public static long[] getClipRange(NvsTimeline timeline, ClipInfo clipInfo) {
        // Reads the range from TimeLineHelper without changing anything, whereas refreshClipRange
        // returns its array from TimeLineRefreshHelper after clearing captions and changing the
        // range.
        return TimeLineHelper.getClipRange(timeline, clipInfo);
    }

    /**
     * 返回视频片段
     */
    public static NvsVideoClip getVideoClip(NvsTimeline timeline, ClipInfo clipInfo) {
        // The flag is false; getBackgroundClip makes the same call with true.
        return TimeLineHelper.findVideoClip(timeline, clipInfo, false);
    }

    /**
     * clip::getPanAndScan
     */
    public static NvsPanAndScan getPanAndScan(NvsTimeline timeline, ClipInfo clipInfo) {
        return TimeLineHelper.getPanAndScan(timeline, clipInfo);
    }

    /**
     * 重建视频片段
     */
    public static void rebuildTimelineClip(NvsTimeline timeline, ClipInfo clipInfo) {
        // Both the timeline and the clip must be non-null; otherwise nothing is removed or built.
        if (timeline == null || clipInfo == null)
            return;
        // Removes extra tracks before the theme, the reverse of resetTimelineWithClip, and adds no
        // clip extras after the clip is built.
        TimeLineRemoveHelper.removeExtraTracks(timeline);
        timeline.removeCurrentTheme();
        TimeLineRemoveHelper.removeCaptions(TimeLineHelper.getCaptionTarget(timeline));
        TimeLineHelper.buildSingleClip(timeline, clipInfo);
    }

    /**
     * 创建默认时间线
     */
    public static NvsTimeline createDefaultTimeline() {
        // Goes straight to TimeLineHelper with no retry loop, unlike createTimeline.
        return TimeLineHelper.createDefaultTimeline();
    }

    /**
     * 返回同期录音附加数据
     */
    public static RecordAudioInfo getRecordAudioInfo(NvsAudioTrack audioTrack) {
        return TimeLineAttachment.getRecordAudioInfo(audioTrack);
    }

    /**
     * 刷新同期录音数据
     */
    public static void refreshRecordAudio(NvsTimeline timeline, RecordAudioInfo recordAudioInfo) {
        TimeLineRefreshHelper.refreshRecordAudio(timeline, recordAudioInfo);
    }

    /**
     * 刷新同期录音音轨数据
     */
    public static void refreshRecordAudioTrack(NvsTimeline timeline, RecordAudioInfo recordAudioInfo) {
        TimeLineRefreshHelper.refreshRecordAudioTrack(timeline, recordAudioInfo);
    }

    /**
     * 刷新同期录音片段数据
     */
    public static void refreshRecordAudioClip(NvsTimeline timeline, RecordAudioInfo recordAudioInfo) {
        TimeLineRefreshHelper.refreshRecordAudioClip(timeline, recordAudioInfo);
    }

    /**
     * 返回片段中视频特效
     */
    public static NvsVideoFx getClipVideoFx(NvsTimeline timeline, ClipInfo clipInfo) {
        return TimeLineHelper.getClipVideoFx(timeline, clipInfo);
    }

    /**
     * 返回音轨MusicInfo信息
     */
    public static MusicInfo getMusicInfo(NvsAudioTrack musicTrack) {
        return TimeLineAttachment.getMusicInfo(musicTrack);
    }

    /**
     * 添加音乐轨道
     */
    public static void addMusicToTrack(NvsAudioTrack audioTrack, MusicInfo musicInfo, boolean sourceTrim) {
        TimeLineAddHelper.addMusicToTrack(audioTrack, musicInfo, sourceTrim);
    }

    /**
     * 按捏合缩放片段
     */
    public static void refreshClipZoom(NvsTimeline timeline, ClipInfo clipInfo, float value) {
        // Passes false as the last flag. applyClipZoom makes the same call with true.
        TimeLineRefreshHelper.refreshClipZoom(timeline, clipInfo, value, false);
    }

    /**
     * 刷新音乐空间属性
     */
    public static void refreshMusicLayout(NvsTimeline timeline, MusicInfo musicInfo) {
        TimeLineRefreshHelper.refreshMusicLayout(timeline, musicInfo);
    }

    /**
     * 刷新音频片段速度
     */
    public static void refreshMusicSpeed(NvsTimeline timeline, MusicInfo musicInfo) {
        TimeLineRefreshHelper.refreshMusicSpeed(timeline, musicInfo);
    }

    /**
     * 刷新音乐淡入/淡出持续时间
     */
    public static void refreshMusicFade(NvsTimeline timeline, MusicInfo musicInfo) {
        TimeLineRefreshHelper.refreshMusicFade(timeline, musicInfo);
    }

    /**
     * 返回音频片段MusicInfo信息
     */
    public static MusicInfo getMusicInfoFromClip(NvsAudioClip musicClip) {
        return TimeLineAttachment.getMusicInfoFromClip(musicClip);
    }

    /**
     * 删除RecorderAudioInfo
     */
    public static void removeRecordAudio(NvsTimeline timeline, RecordAudioInfo recordAudioInfo) {
        TimeLineRemoveHelper.removeRecordAudio(timeline, recordAudioInfo);
    }

    /**
     * 清空时间线资源
     */
    public static void clearTimelineAll(NvsTimeline timeline) {
        TimeLineRemoveHelper.clearTimelineAll(timeline);
    }

    /**
     * 刷新片段透明度
     */
    public static void refreshClipOpacity(NvsTimeline timeline, ClipInfo clipInfo, float opacity) {
        TimeLineRefreshHelper.refreshClipOpacity(timeline, clipInfo, opacity);
    }

    /**
     * 返回时间线这一时刻的视频片段
     */
    public static NvsVideoClip getVideoClipAt(NvsTimeline timeline, long position) {
        // getVideoClipAt and getVideoClipByPosition both return the SDK clip at a position, but
        // through two different TimeLineHelper methods.
        return TimeLineHelper.getVideoClipAt(timeline, position);
    }

    /**
     * 清空并重建时间线
     */
    public static void rebuildTimelineAll(NvsTimeline timeline) {
        // The timeline is first cleared through clearTimeline, then its clips are rebuilt, and
        // only after that are all extras added on top of the rebuilt clips.
        clearTimeline(timeline);
        TimeLineHelper.rebuildClips(timeline);
        TimeLineAddHelper.addAllExtras(timeline);
    }

    /**
     * 返回时间线贴纸的StickerInfo数据
     */
    public static StickerInfo getStickerInfo(NvsTimelineAnimatedSticker timelineSticker) {
        return TimeLineAttachment.getStickerInfo(timelineSticker);
    }

    /**
     * 移除字幕
     */
    public static void removeCaption(NvsTimeline timeline, CaptionInfo captionInfo) {
        TimeLineRemoveHelper.removeCaption(timeline, captionInfo);
    }

    /**
     * 判断音轨中是否包含对应的音乐数据
     */
    public static boolean containsMusic(NvsTimeline timeline, MusicInfo musicInfo) {
        // containsMusic and hasMusic take the same arguments but call two different TimeLineHelper
        // methods.
        return TimeLineHelper.containsMusic(timeline, musicInfo);
    }

    /**
     * 返回时间线这一时刻的视频片段数据
     */
    public static ClipInfo getClipInfoAt(NvsTimeline timeline, long position) {
        // getClipInfoAt has its own helper method, while findClipInfo and getClipInfoByPosition
        // share TimeLineHelper.findClipInfo and differ only in its flag: false there and true in
        // getClipInfoByPosition.
        return TimeLineHelper.getClipInfoAt(timeline, position);
    }

    /**
     * 返回时间线字幕对应的CaptionInfo数据
     */
    public static CaptionInfo getCaptionInfo(NvsTimelineCaption nvsTimelineCaption) {
        return TimeLineAttachment.getCaptionInfo(nvsTimelineCaption);
    }

    /**
     * 刷新片段缩放
     */
    public static void refreshClipScale(NvsTimeline timeline, ClipInfo clipInfo, float scale) {
        TimeLineRefreshHelper.refreshClipScale(timeline, clipInfo, scale);
    }

    /**
     * 移除片段特效
     */
    public static void removeClipFx(NvsTimeline timeline, ClipInfo clipInfo, VideoFxInfo videoFxInfo) {
        TimeLineRemoveHelper.removeClipFx(timeline, clipInfo, videoFxInfo);
    }

    /**
     * 移除时间线字幕
     */
    public static void removeTimelineCaptions(NvsTimeline timeline) {
        // Clears captions on timeline itself, whereas resetTimelineWithClip, rebuildTimelineClip
        // and refreshClipRange clear them on the timeline that getCaptionTarget returns.
        TimeLineRemoveHelper.removeCaptions(timeline);
    }

    /**
     * 返回视频片段附加数据
     */
    public static ClipInfo getClipInfo(NvsVideoClip nvsVideoClip) {
        return TimeLineAttachment.getClipInfo(nvsVideoClip);
    }

    /**
     * 按双指旋转缩放片段
     */
    public static void refreshClipRotateScale(NvsTimeline timeline, ClipInfo clipInfo, float theta, float scale) {
        // Passes false as the last flag. applyClipRotateScale makes the same call with true.
        TimeLineRefreshHelper.refreshClipRotateScale(timeline, clipInfo, theta, scale, false);
    }

    /**
     * 刷新视频特效数据
     */
    public static void refreshVideoFx(NvsVideoFx videoFx) {
        TimeLineRefreshHelper.refreshVideoFx(videoFx);
    }

    /**
     * 移除画中画片段
     */
    public static void removePictureClip(NvsTimeline timeline, PictureToPictureClipInfo pictureToPictureClipInfo) {
        TimeLineRemoveHelper.removePictureClip(timeline, pictureToPictureClipInfo);
    }

    /**
     * 标记同期录音音轨
     */
    public static void setRecordAudioInfo(NvsAudioTrack nvsAudioTrack, RecordAudioInfo recordAudioInfo) {
        // Writes through TimeLineHelper, while getRecordAudioInfo reads the data back through
        // TimeLineAttachment.
        TimeLineHelper.setRecordAudioInfo(nvsAudioTrack, recordAudioInfo);
    }

    /**
     * 添加封面
     */
    public static void addCoverClip(NvsTimeline timeline) {
        // Reads the cover from the TimelineData singleton at the moment of the call; afterCompile
        // later removes it through TimeLineRemoveHelper.removeCover.
        TimeLineAddHelper.addCover(timeline, TimelineData.instance().getCoverInfo());
    }

    /**
     * 刷新画中画片段
     */
    public static void refreshPictureClip(NvsTimeline timeline, PictureToPictureClipInfo pictureToPictureClipInfo) {
        TimeLineRefreshHelper.refreshPictureClip(timeline, pictureToPictureClipInfo);
    }

    /**
     * 若添加新的画中画片段，需要重新设置原来的画中画
     */
    public static void refreshPictureClipWithClip(NvsTimeline timeline, PictureToPictureClipInfo pictureToPictureClipInfo, ClipInfo superClip) {
        // Like refreshPictureOverlay, this takes superClip alongside the picture clip data,
        // whereas refreshPictureClip takes only the timeline and the picture clip data.
        TimeLineRefreshHelper.refreshPictureClipWithClip(timeline, pictureToPictureClipInfo, superClip);
    }

    /**
     * 设置音轨MusicInfo信息
     */
    public static void setMusicInfo(NvsAudioTrack nvsAudioTrack, MusicInfo musicInfo) {
        // Writes through TimeLineHelper, while getMusicInfo reads the data back through
        // TimeLineAttachment.
        TimeLineHelper.setMusicInfo(nvsAudioTrack, musicInfo);
    }

    /**
     * 追加视频片段数据
     */
    public static void appendClip(NvsTimeline timeline, ClipInfo clipInfo) {
        TimeLineAddHelper.appendClip(timeline, clipInfo);
    }

    /**
     * 刷新画中画片段合成参数
     */
    public static void refreshPictureOverlay(NvsTimeline timeline, PictureToPictureClipInfo pictureToPictureClipInfo, ClipInfo superClip) {
        TimeLineRefreshHelper.refreshPictureOverlay(timeline, pictureToPictureClipInfo, superClip);
    }

    /**
     * 记录时间线贴纸的StickerInfo数据
     */
    public static void setStickerInfo(NvsTimelineAnimatedSticker nvsTimelineAnimatedSticker, StickerInfo stickerInfo) {
        // Stores the sticker data under KEY_OVERLAY_INFO, the same key that setCaptionInfo uses
        // for captions; getStickerInfo reads it back.
        TimeLineAttachment.setStickerAttachment(nvsTimelineAnimatedSticker, TimeLineAttachment.KEY_OVERLAY_INFO, stickerInfo);
    }

    /**
     * 添加贴纸
     */
    public static NvsTimelineAnimatedSticker addSticker(NvsTimeline timeline, StickerInfo stickerInfo) {
        // Returns the sticker that TimeLineHelper created; findAnimatedSticker finds it again
        // later from the same StickerInfo.
        return TimeLineHelper.addSticker(timeline, stickerInfo);
    }

    /**
     * 寻找时间线这一时刻的视频片段数据
     */
    public static ClipInfo findClipInfo(NvsTimeline timeline, long position) {
        // Passes false as the flag; getClipInfoByPosition makes the same call with true.
        return TimeLineHelper.findClipInfo(timeline, position, false);
    }

    /**
     * 记录时间线字幕对应的CaptionInfo数据
     */
    public static void setCaptionInfo(NvsTimelineCaption nvsTimelineCaption, CaptionInfo captionInfo) {
        TimeLineAttachment.setCaptionAttachment(nvsTimelineCaption, TimeLineAttachment.KEY_OVERLAY_INFO, captionInfo);
    }

    /**
     * 判断音轨中是否包含对应的音乐数据
     */
    public static boolean hasMusic(NvsTimeline timeline, MusicInfo musicInfo) {
        return TimeLineHelper.hasMusic(timeline, musicInfo);
    }

    /**
     * 添加视频片段(追加)
     */
    public static void appendClipToTrack(NvsVideoTrack nvsVideoTrack, ClipInfo clipInfo) {
        // Works on a track passed in directly rather than on a timeline, unlike appendClip and
        // appendClipInfos.
        TimeLineAddHelper.appendClipToTrack(nvsVideoTrack, clipInfo);
    }

    /**
     * 返回视频特效附加数据
     */
    public static VideoFxInfo getVideoFxInfo(NvsVideoFx videoFx) {
        return TimeLineAttachment.getVideoFxInfo(videoFx);
    }

    /**
     * 添加音乐(追加)
     */
    public static void appendMusicToTrack(NvsAudioTrack nvsAudioTrack, MusicInfo musicInfo, boolean sourceTrim) {
        TimeLineAddHelper.appendMusicToTrack(nvsAudioTrack, musicInfo, sourceTrim);
    }

    /**
     * 判断轨道是否为picture模式
     */
    public static boolean hasVideoTrackMark(NvsVideoTrack nvsVideoTrack) {
        return TimeLineAttachment.hasVideoTrackMark(nvsVideoTrack);
    }

    /**
     * 添加音乐
     */
    public static void addMusic(NvsTimeline timeline, MusicInfo musicInfo, boolean sourceTrim) {
        // The sourceTrim flag is passed on unchanged, as it is in addMusicToTrack and
        // appendMusicToTrack.
        TimeLineAddHelper.addMusic(timeline, musicInfo, sourceTrim);
    }

    /**
     * 返回画中画附加数据
     */
    public static PictureToPictureClipInfo getPictureClipInfo(NvsVideoTrack nvsVideoTrack) {
        return TimeLineAttachment.getPictureClipInfo(nvsVideoTrack);
    }

    /**
     * 返回画中画轨道
     */
    public static NvsVideoTrack getPictureTrack(NvsTimeline timeline, PictureToPictureClipInfo pictureToPictureClipInfo) {
        // Looks the track up through TimeLineRefreshHelper, while getPictureClip and
        // getPictureClipRange go through TimeLineHelper.
        return TimeLineRefreshHelper.getPictureTrack(timeline, pictureToPictureClipInfo);
    }

    /**
     * 添加同期录音片段
     */
    public static void addRecordAudio(NvsTimeline timeline, RecordAudioInfo recordAudioInfo) {
        TimeLineAddHelper.addRecordAudio(timeline, recordAudioInfo);
    }

    /**
     * 设置视频片段数据
     */
    public static void scaleClip(NvsVideoClip nvsVideoClip, float scale) {
        // Works on an NvsVideoClip directly, with no timeline or ClipInfo, unlike
        // refreshClipScale, which finds the clip from the timeline and ClipInfo.
        TimeLineRefreshHelper.scaleClip(nvsVideoClip, scale);
    }

    /**
     * 返回画中画片段
     */
    public static NvsVideoClip getPictureClip(NvsTimeline timeline, PictureToPictureClipInfo pictureToPictureClipInfo, ClipInfo superClip) {
        return TimeLineHelper.getPictureClip(timeline, pictureToPictureClipInfo, superClip);
    }

    /**
     * 刷新时间线附加数据
     **/
    public static void refreshOriginalSoundGain(NvsTimeline timeline, float value) {
        TimeLineRefreshHelper.refreshOriginalSoundGain(timeline, value);
    }

    /**
     * 返回时间线这一位置的视频片段
     */
    public static NvsVideoClip getVideoClipByPosition(NvsTimeline timeline, long position) {
        return TimeLineHelper.getVideoClipByPosition(timeline, position);
    }

    /**
     * 移除音乐
     */
    public static void removeMusic(NvsTimeline timeline, MusicInfo musicInfo) {
        TimeLineRemoveHelper.removeMusic(timeline, musicInfo);
    }

    /**
     * 添加片段特效
     */
    public static NvsVideoFx addClipFx(NvsTimeline timeline, ClipInfo clipInfo, VideoFxInfo videoFxInfo) {
        // addClipFx goes to TimeLineHelper and addClipFxInfo to TimeLineAddHelper; both return the
        // created NvsVideoFx.
        return TimeLineHelper.addClipFx(timeline, clipInfo, videoFxInfo);
    }

    /**
     * 移除贴纸
     */
    public static void removeSticker(NvsTimeline timeline, StickerInfo stickerInfo) {
        TimeLineRemoveHelper.removeSticker(timeline, stickerInfo);
    }

    /**
     * 添加主题
     */
    public static void addTheme(NvsTimeline timeline, String theme) {
        // resetTimelineWithClip and rebuildTimelineClip both call removeCurrentTheme on the
        // timeline, so a theme added here is removed when either of them runs.
        TimeLineAddHelper.addTheme(timeline, theme);
    }

    /**
     * 按捏合缩放片段
     */
    public static void applyClipZoom(NvsTimeline timeline, ClipInfo clipInfo, float value) {
        // Same call as refreshClipZoom, with the last flag true instead of false.
        TimeLineRefreshHelper.refreshClipZoom(timeline, clipInfo, value, true);
    }

    /**
     * 刷新片段
     */
    public static void refreshClipState(NvsTimeline timeline, ClipInfo clipInfo, boolean background) {
        TimeLineRefreshHelper.refreshClipState(timeline, clipInfo, background);
    }

    /**
     * 按双指旋转缩放片段
     */
    public static void applyClipRotateScale(NvsTimeline timeline, ClipInfo clipInfo, float theta, float scale) {
        // Same call as refreshClipRotateScale, with the last flag true instead of false.
        TimeLineRefreshHelper.refreshClipRotateScale(timeline, clipInfo, theta, scale, true);
    }

    /**
     * 添加字幕
     */
    public static NvsTimelineCaption addCaption(NvsTimeline timeline, CaptionInfo captionInfo) {
        return TimeLineAddHelper.addCaption(timeline, captionInfo);
    }

    /**
     * 添加时间线附加内容
     */
    public static void addTimelineExtras(NvsTimeline timeline) {
        TimeLineAddHelper.addTimelineExtras(timeline);
    }

    /**
     * 移除音频特效
     */
    public static void removeMusicFx(NvsTimeline timeline, MusicInfo musicInfo, NvsAudioFx nvsAudioFx) {
        TimeLineRemoveHelper.removeMusicFx(timeline, musicInfo, nvsAudioFx);
    }

    /**
     * 移除视频特效
     */
    public static void removeClipFxNative(NvsTimeline timeline, ClipInfo clipInfo, NvsVideoFx nvsVideoFx) {
        // Takes the SDK effect object itself, whereas removeClipFx identifies the effect by its
        // VideoFxInfo data.
        TimeLineRemoveHelper.removeClipFxNative(timeline, clipInfo, nvsVideoFx);
    }

    /**
     * 添加片段特效
     */
    public static NvsVideoFx addClipFxInfo(NvsTimeline timeline, ClipInfo clipInfo, VideoFxInfo videoFxInfo) {
        return TimeLineAddHelper.addClipFxInfo(timeline, clipInfo, videoFxInfo);
    }

    /**
     * 返回视频特效所属片段数据
     */
    public static ClipInfo getFxClipInfo(NvsVideoFx nvsVideoFx) {
        // Reads from the effect's attachment the data of the clip that owns it; getVideoFxInfo
        // reads the effect's own data instead.
        return TimeLineAttachment.getFxClipInfo(nvsVideoFx);
    }

    /**
     * 添加画中画片段
     */
    public static void addPictureClip(NvsTimeline timeline, PictureToPictureClipInfo pictureToPictureClipInfo) {
        TimeLineAddHelper.addPictureClip(timeline, pictureToPictureClipInfo);
    }

    /**
     * 设置视频片段数据
     */
    public static void rotateAndScaleClip(NvsVideoClip nvsVideoClip, float theta, float scale) {
        // Works on the clip object directly, with no timeline or ClipInfo, unlike
        // refreshClipRotateScale and applyClipRotateScale.
        TimeLineRefreshHelper.rotateAndScaleClip(nvsVideoClip, theta, scale);
    }

    /**
     * 返回画中画片段范围
     */
    public static long[] getPictureClipRange(NvsTimeline timeline, PictureToPictureClipInfo pictureToPictureClipInfo, ClipInfo superClip) {
        return TimeLineHelper.getPictureClipRange(timeline, pictureToPictureClipInfo, superClip);
    }

    /**
     * 添加视频片段
     */
    public static void addClip(NvsTimeline timeline, ClipInfo clipInfo) {
        TimeLineAddHelper.addClip(timeline, clipInfo);
    }

    /**
     * 返回时间线这一时刻的视频片段附加数据
     */
    public static ClipInfo getClipInfoByPosition(NvsTimeline timeline, long position) {
        // Uses the same lookup as findClipInfo, but with the flag set to true.
        return TimeLineHelper.findClipInfo(timeline, position, true);
    }

    /**
     * 寻找StickerInfo数据对应的时间线贴纸
     */
    public static NvsTimelineAnimatedSticker findAnimatedSticker(NvsTimeline timeline, StickerInfo stickerInfo) {
        return TimeLineHelper.findAnimatedSticker(timeline, stickerInfo);
    }

    /**
     * 导出完成后移除封面
     */
    public static void afterCompile(NvsTimeline timeline) {
        // Undoes addCoverClip through TimeLineRemoveHelper.removeCover.
        TimeLineRemoveHelper.removeCover(timeline);
    }
}
