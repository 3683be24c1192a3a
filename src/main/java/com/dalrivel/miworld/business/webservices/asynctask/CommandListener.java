package com.dalrivel.miworld.business.webservices.asynctask;

import com.dalrivel.miworld.business.webservices.commands.Command;

/**
 * Used when Start or finish task executing
 */
public interface CommandListener {
	/**
	 * Called before the command's work starts.
	 */
	public void onStartTask(Command cmd);

	/**
	 * Called once the command's work has finished.
	 */
	public void onFinishTask(Command cmd);
}
