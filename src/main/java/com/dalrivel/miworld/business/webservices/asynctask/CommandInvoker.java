/*
 * Runs a Command on an AsyncTask and passes its start and finish to the command's requestor,
 * allowing one task per CommandID at a time. runTaskInvoker registers the invoker in a shared
 * static table before executing it. doInBackground does the command's work off the main thread,
 * and the invoker, acting as its own listener, forwards the callbacks. A finished task removes
 * itself from the table.
 */
package com.dalrivel.miworld.business.webservices.asynctask;

import android.os.AsyncTask;
import android.util.Log;

import com.dalrivel.miworld.business.webservices.commands.Command;

import java.util.Hashtable;

public class CommandInvoker extends AsyncTask<Void, Void, Command> implements CommandListener {

	private Command				cmd;
	/**
	 * Keyed by CommandID, not by command instance, so two different commands with the same ID
	 * count as one running task.
	 */
	private static final Hashtable<Command.CommandID,CommandInvoker>	runningTasks	= new Hashtable<Command.CommandID,CommandInvoker>();
	private CommandListener		listener;

	public CommandInvoker(Command task) {
		super();
		this.cmd = task;
		this.listener = this;
	}

	public static void runTaskInvoker(Command task){
		if(!isTaskRunning(task)){
			CommandInvoker asyncTask = new CommandInvoker(task);
			// Registering before execute makes the ID count as running while the task waits in the
			// executor queue, so a repeat call in that window is skipped.
			addRunningTask(asyncTask);
			asyncTask.execute();
		}
	}
/***********************************************************************************************************************************************/
	//       Running Tasks
	/***********************************************************************************************************************************************/
	private static void addRunningTask(CommandInvoker commandInvoker) {
		runningTasks.put(commandInvoker.getTask().getTaskID(), commandInvoker);
	}
	
	public  static void removeRunningTask(Command cmd) {
		runningTasks.remove(cmd.getTaskID());
	}

	public static boolean isTaskRunning(Command.CommandID cmdId){
		return runningTasks.containsKey(cmdId);
	}
	
	/**
	 * Unlike the Command overload, this one also cancels the task. Under the AsyncTask contract, a
	 * cancelled task gets onCancelled instead of onPostExecute, so the requestor's onFinish is not
	 * called.
	 */
	public static void removeRunningTask(Command.CommandID cmdId){
		CommandInvoker removed = runningTasks.remove(cmdId);
		if (removed != null) {
			removed.cancel(true);
		}
	}
	
	public static boolean isTaskRunning(Command cmd) {
		return runningTasks.containsKey(cmd.getTaskID());
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (listener != null) {
			listener.onStartTask(this.cmd);
		}
	}

	@Override
	protected Command doInBackground(Void... params) {
		if (cmd != null) {
			cmd.executeCommand();
		}
		return cmd;
	}

	@Override
	protected void onPostExecute(Command result) {
		super.onPostExecute(result);
		if (listener != null) {
			listener.onFinishTask(result);
		}

	}

	public Command getTask() {
		return cmd;
	}

	public void setTask(Command task) {
		this.cmd = task;
	}

	/***********************************************************************************************************************************************/
	// Task Listener
	/***********************************************************************************************************************************************/
	@Override
	public void onStartTask(Command cmd) {
		
		cmd.getRequestor().onStart(cmd);
	}

	@Override
	public void onFinishTask(Command cmd) {
		Log.d("### CommandInvoker: ", "onFinishTask");
		cmd.getRequestor().onFinish(cmd);
		// Remove from TaskInvoker List
		removeRunningTask(cmd);
	}
	
	@Override
	protected void onCancelled(Command result) {
		Log.d("### CommandInvoker: ", "onCancelled");
		super.onCancelled(result);
	}
}
