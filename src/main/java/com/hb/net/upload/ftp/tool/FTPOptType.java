/*
 * Six FTP operation kinds, each carrying a Chinese display label that getOptname returns.
 */
package com.hb.net.upload.ftp.tool;

public enum FTPOptType{
		//上传
		UP("上传"),
		
		//下载
		DOWN("下载"),
		
		//浏览
		LIST("浏览"),
		
		//删除文件
		DELFILE("删除文件"),
		
		DELFOD("删除文件夹"),
		
		//重命名
		RENAME("重名");
		private String optname;
		
		FTPOptType(String optname){
			this.optname=optname;
		}

		public String getOptname() {
			return this.optname;
		}
	}
