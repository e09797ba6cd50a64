// 叮 主脚本 版本 3
console.log("jsMain 3");
