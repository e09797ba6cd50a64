// 叮 飞书脚本 版本 2
console.log("jsLark 2");
