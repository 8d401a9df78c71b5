/*
 * Downloads one course section file over HTTP in five byte ranges, each fetched by its own thread
 * into a local file sized in advance, then marks the file finished and encrypts it.
 * getDownloaderInfors must run before download(): it either asks the server for the length and
 * saves fresh segment records, or reloads saved records to resume, and it sets infos and the sizes
 * the threads use. Segment threads add to the shared allCompeleteSize under this downloader's
 * lock, save per-segment progress through the dao and report progress to mHandler. The last thread
 * to exit decides whether the task is finished, paused or waiting. pause() sets a state that each
 * thread checks after every buffer.
 */
package com.pelvolix.mlds.business.offline.controller;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.pelvolix.mlds.business.offline.bean.OfflineCourseSectionBean;
import com.pelvolix.mlds.common.constant.GlobalConstants;
import com.pelvolix.mlds.common.utils.AESUtils;
import com.pelvolix.mlds.common.utils.FileCoderUtils;
import com.pelvolix.mlds.component.download.back.MultiDownloadDao;
import com.pelvolix.mlds.component.download.back.MultiDownloadInfo;
import com.pelvolix.mlds.component.download.back.MultiDownloader;
import com.pelvolix.mlds.component.download.back.MultiDownloading;
import com.pelvolix.mlds.component.http.HttpURLConnectionUtils;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * One instance serves one section file, identified by the bean's child id.
 */
public class OfflineDownloader extends MultiDownloader {
    /**
     * Null until getDownloaderInfors runs, and set back to null when the server gives no usable
     * length, in which case download() does nothing.
     */
    private List<MultiDownloadInfo> infos; // 存放下载线程信息的集合
    private Handler mHandler;
    /**
     * On a first download this is the server's Content-Length; on resume it is the sum of the
     * saved segment lengths.
     */
    private int fileSize; // 文件大小
    /**
     * Segment threads change it only while holding the lock on this downloader, and the last
     * thread compares it with fileSize to decide whether the file is complete.
     */
    private int allCompeleteSize; // 已完成下载的大小

    // 各个状态值
    private static final int INIT = 1;
    private static final int DOWNLOADING = 2;
    private static final int PAUSE = 3;

    /**
     * Written by the caller's thread and read by every segment thread after each buffer; PAUSE
     * makes them stop reading.
     */
    private int state = INIT; // 状态

    /**
     * 任务下载链接
     */
    private String urlstr = "";
    /**
     * 保存到本地内容运路径
     */
    private String localfile = "";
    /**
     * 机构名称
     */
    private String orgName;
    private String downFile_id; // 课程文件id
    private String course_id;
    private String user_id;
    private Context context;
    private OfflineCourseSectionBean childBean;

    // 定义dao
    private MultiDownloadDao dao;
    /**
     * getDownloaderInfors sets it to 5 and each segment thread decrements it as it exits, so zero
     * means the last thread is finishing.
     */
    private int threadcount;

    private static final String TAG = "MyThread_single_time";
    //下载任务是否是新版本下载方式
    private boolean newDownLoadFlag = true;
    //下载停止方式：1为主动暂停，2为网络不符合要求
    private String pauseStyle = "0";

    /**
     * 单个下载
     */
    public OfflineDownloader(final Context context, final OfflineCourseSectionBean childBean, Handler mHandler) {
        this.context = context;
        this.childBean = childBean;
        orgName = childBean.getOrgName();
        user_id = childBean.getUser_id();
        course_id = childBean.getCourse_id();
        downFile_id = childBean.getChild_id();
        urlstr = childBean.getDown_url();
        localfile = childBean.getSavelocalUrl();
        this.mHandler = mHandler;
        // The dao is scoped to this organisation and user, so segment records are kept per account
        // as well as per file id.
        dao = new MultiDownloadDao(orgName, user_id);
    }


    /**
     * 下载状态
     */
    public boolean isdownloading() {
        // download() sets DOWNLOADING; pause(), pauseAs and an incomplete end set PAUSE, and
        // reset() sets INIT.
        return state == DOWNLOADING;
    }

    /**
     * 获取Download信息的bean实例
     */
    public MultiDownloading getDownloaderInfors() {
        // 文件分为5段，由5个线程分别下载
        threadcount = 5;
        // If no segment records are saved for this file id, the download starts fresh; otherwise
        // it resumes from those records.
        boolean flag = isFirst(downFile_id);
        if (flag) {
            Log.v("TAG", "isFirst");
            // init fills fileSize from the server and sizes the local file to match; on any
            // failure it leaves fileSize at 0.
            init();
            // A length of zero or below cannot be split, for example after a failure or when the
            // server sends no length. In that case the task is stored as paused and an empty info
            // is returned.
            if (fileSize <= 0) {
                infos = null;
                pauseAs("pause");
                return new MultiDownloading(downFile_id, 0, 0, urlstr);
            }
            // Example: fileSize 1003 gives range 200. Segments 0 to 3 cover 0-199, 200-399,
            // 400-599 and 600-799, and the last covers 800-1002, taking the 3 leftover bytes. End
            // positions are inclusive.
            int range = fileSize / threadcount;
            infos = new ArrayList<>();
            for (int i = 0; i < threadcount - 1; i++) {
                MultiDownloadInfo info = new MultiDownloadInfo(orgName, user_id,
                        downFile_id, i, i * range, (i + 1) * range - 1, 0, urlstr, course_id);
                infos.add(info);
            }
            // 最后一段下载到文件末尾
            MultiDownloadInfo info = new MultiDownloadInfo(orgName, user_id,
                    downFile_id, threadcount - 1, (threadcount - 1) * range,
                    fileSize - 1, 0, urlstr, course_id);
            infos.add(info);
            // The records are saved before any byte is fetched, so a later call sees isFirst false
            // and resumes from them.
            dao.saveInfos(infos);
            allCompeleteSize = 0;
            // 创建一个MultiDownloadInfo的bean实例
            return new MultiDownloading(downFile_id, fileSize, allCompeleteSize,
                    urlstr);
        } else {
            // The resume path makes no network call; it rebuilds both sizes only from the saved
            // records.
            infos = dao.getInfos(downFile_id);
            Log.v("TAG", "not isFirst size=" + infos.size());
            int size = 0;
            int compeleteSize = 0;
            for (MultiDownloadInfo info : infos) {
                compeleteSize += info.getCompeleteSize();
                // endPos is inclusive, so +1 is needed. For example, segment 800-1002 adds 203,
                // and the five segments built above add up to 1003 again.
                size += info.getEndPos() - info.getStartPos() + 1;
            }
            fileSize = size;
            allCompeleteSize = compeleteSize;
            return new MultiDownloading(downFile_id, size, compeleteSize,
                    urlstr);
        }
    }

    // 初始化
    private void init() {
        // getContentLength sends the request and reads only the response headers; the body is
        // never read before disconnect.
        try {
            URL url = new URL(urlstr);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            HttpURLConnectionUtils.addHeader(connection);
            connection.setConnectTimeout(5 * 1000);
            connection.setRequestMethod("GET");
            // 获取文件大小
            fileSize = connection.getContentLength();
            // 创建文件
            createFile();
            // 关闭资源
            connection.disconnect();
        } catch (Exception e) {
            // Any failure here, including one thrown by createFile, leaves the size at 0, which
            // getDownloaderInfors treats as a paused task.
            fileSize = 0;
            e.printStackTrace();
        }
    }


    /**
     * 判断是否存在资源文件
     */
    public boolean hasFile(String fileName) {
        File file = new File(fileName);
        return file.exists();
    }

    // 在本地创建一个大小与服务器一致的文件
    private void createFile() throws Exception {
        //加密后的课程名称中的/替换为$，以便作为目录名
        String courseName = childBean.getCourse_name();
        String secretorCoursName = AESUtils.encryptStr(courseName, "12312123");
        secretorCoursName = secretorCoursName.replace("/", "$");

        // 判断课程文件夹是否存在，不存在就新建
        String courseFileDirPath = GlobalConstants.saveDownedCourseDir() + secretorCoursName;
        // The course directory is created if it is missing; the file itself is created from the
        // bean's saved local path.
        File courseFileDir = new File(courseFileDirPath);
        if (!courseFileDir.exists()) {
            courseFileDir.mkdirs();
        }

        File file = new File(localfile);
        if (!file.exists()) {
            file.createNewFile();
        }

        // 随机访问文件
        RandomAccessFile accessFile = new RandomAccessFile(file, "rwd");
        // Setting the full length up front lets each segment thread seek to its own offset and
        // write in any order.
        accessFile.setLength(fileSize);
        accessFile.close();

    }

    /**
     * 判断是否是第一次下载，根据下载文件标识，并判断当前是新下载还是断点续传
     *
     * @param urlstr 下载文件标识
     */
    private boolean isFirst(String urlstr) {
        // Receives the file id despite the parameter name, and returns true when the dao has no
        // records for it.
        return !dao.isHasInfors(urlstr);
    }

    // 利用线程开始下载数据
    public void download() {
        //infos由getDownloaderInfors创建，每项对应一个下载分段
        if (infos == null) {
            // Without segment records there is nothing to start.
            return;
        }
        // A second call while downloading would start a second set of threads on the same ranges,
        // so it is ignored.
        if (state == DOWNLOADING) {
            return;
        }
        state = DOWNLOADING;

        // 回传给父级，可以刷新父级状态了
        Message msg = Message.obtain();
        // Tells the handler that this file has started, passing its course id and file id.
        msg.what = 69905;
        Bundle bundle = new Bundle();
        bundle.putString("course_id", childBean.getCourse_id());
        bundle.putString("downFile_id", downFile_id);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
        Log.i("状态：","start" );
        for (MultiDownloadInfo info : infos) {
            // One thread is started per saved segment, each one continuing from its own saved
            // completed size.
            new MyThread(info.getThreadId(), info.getStartPos(), info.getEndPos(), info.getCompeleteSize(), info.getUrl(), info.getDownFile_id()).start();
        }
    }

    /**
     * 删除数据库中的数据
     */
    public void delete(String urlString) {
        // After its records are removed, the next getDownloaderInfors call for this id treats the
        // file as new.
        dao.delete(urlString);
    }

    // 主动暂停：记录暂停方式为1，并停止下载线程
    public void pause() {
        synchronized (pauseStyle) {
            pauseStyle = "1";
        }
        // Threads stop only after writing the buffer they are on. pauseStyle "1" makes the last
        // thread send a paused message without changing the stored down_state.
        state = PAUSE;
    }

    /**
     * 重置下载状态
     */
    public void reset() {
        state = INIT;
    }

    public String getDownFile_id() {
        return downFile_id;
    }

    public void setDownFile_id(String downFile_id) {
        this.downFile_id = downFile_id;
    }

    public OfflineCourseSectionBean getChildBean() {
        return childBean;
    }

    public String getCourse_id() {
        return course_id;
    }

    /**
     * 设置下载停止的方式标识
     */
    public void setPauseStyle(String pauseStyle) {
        // "2" makes the last exiting thread mark the task as waiting; any value other than "1" or
        // "2" ends as a stored pause.
        this.pauseStyle = pauseStyle;
    }

    //暂停并记下状态：网络不符合要求时为等待（"waitting"），下载出错时为暂停（"pause"），用户可重新开始
    private void pauseAs(String downState) {
        // Besides stopping the threads, this stores down_state in the section row so it survives a
        // restart, and sends the current total to the handler.
        state = PAUSE;
        Message msg = Message.obtain();
        msg.what = 69908;
        Bundle bundle = new Bundle();
        bundle.putString("course_id", childBean.getCourse_id());
        bundle.putString("downFile_id", childBean.getChild_id());
        bundle.putInt("allCompeleteSize", allCompeleteSize);

        ContentValues contentValues = new ContentValues();
        contentValues.put("down_state", downState);
        // The row is marked with the new state so the task can be resumed later (a waiting one once
        // the network is acceptable again); the in-memory bean is kept in step with it.
        DataSupport.updateAll(OfflineCourseSectionBean.class, contentValues, "orgName = ? and user_id = ? and child_id = ?", orgName, user_id, downFile_id);
        childBean.setDown_state(downState);
        bundle.putString("down_state", childBean.getDown_state());

        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /**
     * 对下载完成是文件进行加密
     */
    private void encryptFile(final OfflineCourseSectionBean childBean) {
        // 在后台线程中加密文件并更新加密状态
        new Thread(new Runnable() {
            @Override
            public void run() {
                String localfile;
                try {
                    localfile = childBean.getSavelocalUrl();

                    // This runs on a new thread started after the finish message; cryptState is
                    // set to "encrypt" only if doEncrypt returns without throwing.
                    FileCoderUtils fileCoderUtils = FileCoderUtils.getInstance();
                    fileCoderUtils.doEncrypt(context, localfile);

                    ContentValues contentValues = new ContentValues();
                    contentValues.put("cryptState", "encrypt");
                    DataSupport.updateAll(OfflineCourseSectionBean.class, contentValues, "orgName = ? and user_id = ? and child_id = ?", orgName, user_id, downFile_id);

                    new File(localfile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    //内部类，在独立线程中处理数据库更新消息，不在主线程
    private class UpdataSQLThread extends Thread {
        /**
         * Set once by run() and guarded by this thread object's monitor.
         */
        private Handler updataSQLHandler;

        // The handler is made once this thread runs; a segment thread asking earlier waits for it.
        public synchronized Handler getHandler() {
            // The loop guards against spurious wakeups; an interrupt while waiting returns null.
            while (updataSQLHandler == null) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    return null;
                }
            }
            return updataSQLHandler;
        }

        @Override
        public void run() {
            // Looper.prepare must come before creating the Handler so that the Handler binds to
            // this thread's queue; Looper.loop then blocks until the looper is quit.
            Looper.prepare();
            Handler handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // Only what 0 triggers a write. Each write stores the total at that moment, so
                    // several queued messages just write the latest value again.
                    if (msg.what == 0) {
                        updateTotalComplete();
                    }
                    return true;
                }
            });
            synchronized (this) {
                updataSQLHandler = handler;
                // Wakes every segment thread blocked in getHandler.
                notifyAll();
            }
            Looper.loop();
        }

        /**
         * Writes the current shared total into this section's row and logs how long the write
         * took, in seconds.
         */
        private void updateTotalComplete() {
            long currentTime = System.nanoTime();
            ContentValues contentValues = new ContentValues();
            contentValues.put("compeleteSize", allCompeleteSize);
            DataSupport.updateAll(OfflineCourseSectionBean.class, contentValues,
                    "orgName = ? and user_id = ? and child_id = ?", orgName, user_id, downFile_id);
            Log.e(TAG, "threadSqliteTime: " + ((System.nanoTime() - currentTime) / 1000L / 1000L / 1000.0) + "秒");
        }
    }

    /**
     * Handles one segment: it fetches bytes from startPos plus compeleteSize through endPos and
     * writes them at the same offsets in localfile.
     */
    public class MyThread extends Thread {
        private int threadId;
        private int startPos;
        private int endPos;
        /**
         * Bytes already stored for this segment; it starts from the saved value and grows with
         * each read.
         */
        private int compeleteSize;
        private String urlstr;
        private String downFile_id;

        public MyThread(int threadId, int startPos, int endPos,
                        int compeleteSize, String urlstr,
                        String downFile_id) {
            this.threadId = threadId;
            this.startPos = startPos;
            this.endPos = endPos;
            this.compeleteSize = compeleteSize;
            this.urlstr = urlstr;
            this.downFile_id = downFile_id;
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            RandomAccessFile randomAccessFile = null;
            InputStream is = null;

            //独立线程负责数据库更新，不阻塞下载线程
            final UpdataSQLThread thread = new UpdataSQLThread();
            if (newDownLoadFlag) {
                thread.start();
            }
            try {
                URL url = new URL(urlstr);
                connection = (HttpURLConnection) url.openConnection();
                HttpURLConnectionUtils.addHeader(connection);
                connection.setConnectTimeout(5 * 1000);
                connection.setRequestMethod("GET");
                // 设置下载起始和结束位置
                int startLocation = startPos + compeleteSize;
                connection
                        .setRequestProperty("Range", "bytes=" + startLocation
                                + "-" + endPos);

                // Each thread opens the file on its own; "rwd" mode writes content to storage
                // synchronously.
                randomAccessFile = new RandomAccessFile(localfile, "rwd");
                randomAccessFile.seek(startLocation); // 定位到写入位置
                // 获取流
                is = connection.getInputStream();

                byte[] buffer = new byte[20 * 1024];
                int length = -1;
                int time = 0;//断点信息入库频率
                int time2 = 0;//进度刷新频率
                //按字节写入文件，直到读完或暂停
                long frontTime = System.nanoTime();
                while ((length = is.read(buffer)) != -1) {

                    // 写入文件
                    randomAccessFile.write(buffer, 0, length);
                    compeleteSize += length;

                    if (newDownLoadFlag) {
                        // time rises 0 to 6 and then resets, so the segment record is saved on
                        // every seventh buffer rather than on every read.
                        if (time > 5) { // 批量刷新数据库
                            dao.updataInfos(downFile_id, threadId,
                                    compeleteSize);
                            time = 0;
                        } else {
                            time++;
                        }
                        // The shared total is updated under the outer lock so that adds from
                        // several segments are not lost. Progress is sent on every seventh buffer,
                        // counted the same way as above.
                        synchronized (OfflineDownloader.this) {
                            allCompeleteSize += length;
                            //异步更新数据

                            if (time2 > 5) {
                                updataSQLAndUi(thread);
                                time2 = 0;
                            } else {
                                time2++;
                            }
                        }
                    } else {
                        // On this path the segment record, the section row and a UI message are
                        // all written for every buffer, and the message carries that buffer's
                        // length, not the total.
                        dao.updataInfos(downFile_id, threadId,
                                compeleteSize);

                        synchronized (OfflineDownloader.this) {
                            allCompeleteSize += length;
                            // 更新数据库
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("compeleteSize", allCompeleteSize);
                            DataSupport.updateAll(OfflineCourseSectionBean.class, contentValues,
                                    "orgName = ? and user_id = ? and child_id = ?", orgName, user_id, downFile_id);
                            //向UI发送消息
                            Message msg = Message.obtain();
                            msg.what = 69906;
                            Bundle bundle = new Bundle();
                            bundle.putString("course_id", childBean.getCourse_id());
                            bundle.putString("downFile_id", downFile_id);
                            bundle.putInt("length", length);
                            msg.setData(bundle);
                            mHandler.sendMessage(msg);
                        }
                    }
                    // 如果已暂停则停止下载
                    if (state == PAUSE) {
                        break;
                    }
                }
                // 读完时保存最终进度
                if (length == -1 && newDownLoadFlag) {
                    dao.updataInfos(downFile_id, threadId,
                            compeleteSize);
                    updataSQLAndUi(thread);
                    long elapsed = System.nanoTime() - frontTime;
                    Log.e(TAG, "thread_" + threadId + "run: " + elapsed / 1000L / 1000L / 1000.0 + "秒");
                }
                is.close();
                randomAccessFile.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    //更新进度并统计剩余线程
                    synchronized (OfflineDownloader.this) {
                        if (newDownLoadFlag) {
                            updataSQLAndUi(thread);
                            // Posting quit onto the writer's own queue lets updates already queued
                            // run first, because the looper handles messages in order.
                            thread.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    Looper.myLooper().quit();
                                }
                            });
                        }
                        threadcount--;
                        Log.i("当前剩下线程数：", threadcount + "");
                        Log.i("完成度和总大小", allCompeleteSize + " , " + fileSize);

                        if (threadcount == 0) {//在结尾处进行状态判断
                            // Any segment that failed or paused leaves the summed bytes short of
                            // fileSize, so the task then goes to the pause branch.
                            if (allCompeleteSize == fileSize) {//下载完成
                                Log.i("下载完毕的课程 id 和文件 id 是：", childBean.getCourse_id() + "------" + downFile_id);
                                Log.i("状态：","finish" );
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("down_state", "finish");
                                DataSupport.updateAll(OfflineCourseSectionBean.class, contentValues, "orgName = ? and user_id = ? and child_id = ?", orgName, user_id, downFile_id);

                                Message msg = Message.obtain();
                                msg.what = 69907;
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("next", true);
                                bundle.putString("course_id", childBean.getCourse_id());
                                bundle.putString("downFile_id", childBean.getChild_id());
                                msg.setData(bundle);
                                mHandler.sendMessage(msg);
                                //下载成功后，进行文件安全处理
                                encryptFile(childBean);

                            } else {//如果没有下载完毕就判断是哪个地方暂停的
                                Log.i("状态：","pause" );
                                state = PAUSE;
                                // The pause source decides the message. "1" comes from pause(),
                                // and "2" is set from outside through setPauseStyle; any other
                                // value is a failed download, stored as paused.
                                if (pauseStyle.equals("1")) {
                                    // Unlike pauseAs, this branch leaves the stored down_state as
                                    // it is and sends the bean's current value.
                                    Message msg = Message.obtain();
                                    msg.what = 69908;
                                    Bundle bundle = new Bundle();
                                    bundle.putString("course_id", childBean.getCourse_id());
                                    bundle.putString("downFile_id", childBean.getChild_id());
                                    bundle.putInt("allCompeleteSize", allCompeleteSize);
                                    bundle.putString("down_state", childBean.getDown_state());
                                    msg.setData(bundle);
                                    mHandler.sendMessage(msg);
                                } else if (pauseStyle.equals("2")) {//网络不符合要求时暂停
                                    pauseAs("waitting");
                                } else {
                                    pauseAs("pause");
                                }
                            }
                        }
                    }

                    is.close();
                    randomAccessFile.close();
                    //断开连接
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        /**
         * Queues a database write on the writer thread and sends the running total, not a buffer
         * length, under the key "length". It may block in getHandler until the writer's handler
         * exists.
         */
        private void updataSQLAndUi(UpdataSQLThread thread){
            long uiTime = System.nanoTime();
            Message sqlMessage = thread.getHandler().obtainMessage();
            sqlMessage.what = 0;
            thread.getHandler().sendMessage(sqlMessage);
            //通知UI刷新进度
            Message msgs = mHandler.obtainMessage();
            msgs.what = 69906;
            Bundle bundles = new Bundle();
            bundles.putString("course_id", childBean.getCourse_id());
            bundles.putString("downFile_id", downFile_id);
            bundles.putInt("length", allCompeleteSize);
            msgs.setData(bundles);
            mHandler.sendMessage(msgs);
            double updateUiTime = (System.nanoTime() - uiTime) / 1000 / 1000 / 1000.0;
            Log.e(TAG, "thread_send_handler_time" + updateUiTime + "秒");
        }
    }
}
