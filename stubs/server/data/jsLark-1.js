// 叮 飞书脚本 版本 1
console.log("jsLark 1");
