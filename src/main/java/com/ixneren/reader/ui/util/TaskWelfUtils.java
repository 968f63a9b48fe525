/*
 * Tracks one-time welfare tasks by storing a completion timestamp in PushHelper under the task's
 * key. A task counts as available only while that stored value is 0 or absent. grantBookshelfTask
 * loads a subscription and records the time when it succeeds, which makes the task unavailable
 * from then on.
 */
package com.ixneren.reader.ui.util;

import com.ixneren.bookshelf.contract.SubscribeContract.SubscribeView;
import com.ixneren.bookshelf.presenter.SubscribePresenter;
import com.cysanor.common.utils.PushHelper;

public class TaskWelfUtils {

    public static void grantBookshelfTask() {
        if (isTaskAvailable("add_bookshelf_task")) {
            SubscribePresenter presenter = new SubscribePresenter(new SubscribeView() {
                @Override
                public void onSubscribed() {
                    // Recording a non-zero timestamp is what marks the task done, so
                    // isTaskAvailable returns false afterwards.
                    PushHelper.getInstance().putLong("add_bookshelf_task", System.currentTimeMillis());
                }
            });
            presenter.loadSubscribe();
        }
    }

    public static void checkReaderConfigTask() {
        if (isTaskAvailable("change_reader_config_task")) {
            // change read config

        }
    }

    public static boolean isTaskAvailable(String taskKey) {
        long currentTimeList = PushHelper.getInstance().getLong(taskKey, 0L);
        // Any non-zero value blocks the task, however old it is; nothing in this code clears the
        // key.
        return currentTimeList == 0 ? true : false;
    }

    public enum Task {
        NEW_TASK("新手任务", "1"),
        DAY_TASK("每日任务", "2"),
        WEEK_TASK("每周任务", "3"),
        ACTION_TASK("活动任务", "4");

        private String taskName;
        private String taskType;

        /**
         * The taskCode argument is stored as taskType.
         */
        Task(String taskName, String taskCode) {
            this.taskName = taskName;
            this.taskType = taskCode;
        }

        public String getTaskName() {
            return taskName;
        }

        public String getTaskType() {
            return taskType;
        }
    }
}
