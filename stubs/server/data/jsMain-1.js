// 叮 主脚本 版本 1
console.log("jsMain 1");
