/*
 * Builds the post-login step list when start() runs. An AutoBackupDbTask step is added first if
 * the auto_backup preference is on, then an UpdateGroupsTask step for the given date with
 * Utils.getShiftAutoUpdate() is always added. The list goes to AsyncTasksRunner, and each nested
 * task's listener maps success to next() and failure to exit().
 */
package evrivia.kango_roo.app.network.task;

import evrivia.kango_roo.app.utils.PrefUtils;
import evrivia.kango_roo.app.utils.Utils;

import java.time.LocalDate;

import org.apache.commons.lang3.ArrayUtils;

public class LoginPostProcessTask extends TaskAbstract {

	private LocalDate date;

	public LoginPostProcessTask(LocalDate date) {
		this.date = date;
	}

	@Override
	public void start() {
		// Starts empty; ArrayUtils.add returns a new array each time, so every add must be
		// reassigned to tasks.
		SequentialAsyncTask[] tasks = {};

		// 自動バックアップ
		boolean autoBackup = PrefUtils.getPrefs().auto_backup().get();
		// The preference is read at start(), so whether backup is included follows the setting at
		// that moment.
		if(autoBackup) {
			tasks = ArrayUtils.add(tasks, new SequentialAsyncTask() {

				@Override
				public void exec() {
					new AutoBackupDbTask().setListener(new AsyncTasksRunner.OnSyncTaskFinishedListener() {

						@Override
						public void onSuccess() {
							next();
						}

						@Override
						public void onError() {
							// A backup failure calls exit(), so the group sync step that follows
							// is not reached through next().
							exit();
						}
					}).start();
				}
			});
		}

		// グループ同期
		tasks = ArrayUtils.add(tasks, new SequentialAsyncTask() {

			@Override
			public void exec() {
				new UpdateGroupsTask(date, Utils.getShiftAutoUpdate()).setListener(new AsyncTasksRunner.OnSyncTaskFinishedListener() {

					@Override
					public void onSuccess() {
						next();
					}

					@Override
					public void onError() {
						// Sync failures also call exit(), unlike JoinGroupTask's sync step, which
						// calls stop().
						exit();
					}
				}).start();
			}
		});

		new AsyncTasksRunner(mListener, tasks).begin();
	}
}
